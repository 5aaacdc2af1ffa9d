package com.rensanex.clean.app.perfect.ads.external.init;

import java.util.ArrayList;

public class NoImageSlots {
	private static final ArrayList<Integer> slotTypes = new ArrayList<Integer>();

	public static boolean isNoImageSlot(int slotType) {
		if (slotTypes.size() == 0) {
			slotTypes.add(28);
			slotTypes.add(29);
			slotTypes.add(30);
			slotTypes.add(31);
			slotTypes.add(32);
		}
		return slotTypes.contains(slotType);
	}
}
