package com.quavatro.ingkee.base.ui.listview.cell;

import com.galleza.windmoon.Acceptor;
import com.galleza.windmoon.CellListAdapter;

/**
 * Cell that is handed the adapter it belongs to through setAdapter.
 */
public interface NotifyPropertyChangedCell<T> extends Acceptor<T>  {
	
	void setAdapter(CellListAdapter<?> adapter);
}
