package com.elvavik.prescholleducation.fragment;

/**
 * The location page the server's checkandhide switch turns on ("1"); it shows the child's
 * position the same way as ChildrenLocationFragment.
 */
public class ChildrenLocationFragment2 extends ChildrenLocationFragment {
}
