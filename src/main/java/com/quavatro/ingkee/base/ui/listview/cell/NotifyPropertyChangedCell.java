package com.quavatro.ingkee.base.ui.listview.cell;

import com.galleza.windmoon.Cell;
import com.galleza.windmoon.CellAdapter;

/**
 * Cell that is handed the adapter it belongs to through setAdapter.
 */
public interface NotifyPropertyChangedCell<T> extends Cell<T>  {
	
	void setAdapter(CellAdapter<?> adapter);
}
