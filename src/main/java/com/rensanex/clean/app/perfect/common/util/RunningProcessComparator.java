/*
 * Raw Comparator that puts larger getSize() first, so 300 sorts before 120 and equal sizes give 0.
 * Objects that are not RunningProcessBean throw ClassCastException.
 */
package com.rensanex.clean.app.perfect.common.util;

import com.rensanex.clean.app.perfect.common.bean.RunningProcessBean;

import java.util.Comparator;

public class RunningProcessComparator implements Comparator {

	public int compareByMemory(RunningProcessBean lhs, RunningProcessBean rhs) {
		if (lhs.getSize() > rhs.getSize()) {
			return -1;
		} else if (lhs.getSize() < rhs.getSize()) {
			return 1;
		}
		return 0;
	}

	@Override
	public int compare(Object object1, Object object2) {
		return compareByMemory((RunningProcessBean) object1, (RunningProcessBean) object2);
	}
}
