package com.quavatro.ingkee.common.widget;

/** The parameters a base view is shown with; a view gets an empty one when none is set. */
public class ViewParam {
}
