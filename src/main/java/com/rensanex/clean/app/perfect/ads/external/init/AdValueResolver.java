/*
 * Turns an AdItem into a string value with two nested lookups: the item's source number picks one
 * of several slot tables, and its slot number picks the entry. Any source or slot without a case
 * yields null, so callers must handle null. Only the source 11 table and one entry of the source 9
 * table return AdConfig keys; every other entry is a literal.
 */
package com.rensanex.clean.app.perfect.ads.external.init;

import com.rensanex.clean.app.perfect.ads.cache.AdItem;

public class AdValueResolver {
	// Picks the value table by the item's source, then the entry by its slot
	public static String resolveValue(AdItem item) {
		// A source outside the eight listed cases, for example 5, falls to default and gives null
		// without looking at the slot.
		return switch (item.source) {
			case 11 -> resolveAdUnitId(item);
			case 13 -> unusedResolver(item);
			case 15 -> mapSubtype(item);
			case 14 -> mapFormat(item);
			case 3 -> mapBanner(item);
			case 9 -> mapInterstitial(item);
			case 8 -> mapRewarded(item);
			case 2 -> mapNative(item);
			default -> null;
		};
	}

	private static String mapSubtype(AdItem item) {
		return switch (item.slot) {
			default -> null;
			case 2001, 42, 40, 24, 22, 21, 20, 7, 46, 44 ->
					"";
			case 30, 29, 28, 31, 13, 12, 8, 6, 1, 4, 3 ->
					"";
			case 26, 27, 2002, 43, 41, 23, 2003, 47, 45, 9, 25, 2004 ->
					"";
			case 32 ->
					"";
			case 11, 10 ->
					"";
		};
	}

	/**
	 * Several slots share one key; for example, slot 2001 gives AdConfig.adKeyVideo and slot 46
	 * gives AdConfig.adKeyReward, while slot 2 has no case and gives null.
	 */
	private static String resolveAdUnitId(AdItem item) {
		return switch (item.slot) {
			// The default arm comes first, but it still matches only slots that no other case
			// names, because arrow cases do not depend on order.
			default -> null;
			case 1 ->
					AdConfig.adKeyBanner;
			case 4 ->
					AdConfig.adKeyNative;
			case 8 ->
					AdConfig.adKeyRewarded;
			case 6 ->
					AdConfig.adKeyInterstitial;
			case 32, 31, 30, 29, 28 ->
					AdConfig.adKeyMisc;
			case 3, 2004, 2002, 2001, 24 ->
					AdConfig.adKeyVideo;
			case 46, 44, 42, 40, 22, 21, 20, 7 ->
					AdConfig.adKeyReward;
			case 9 ->
					AdConfig.adKeyNativeBanner;
			case 2003, 47, 45, 43, 41, 27, 26, 25, 23, 12, 10 ->
					AdConfig.adKeyFallback;
			case 13, 11 ->
					AdConfig.adKeyExtra;
		};
	}

	private static String unusedResolver(AdItem item) {
		return null;
	}

	private static String mapFormat(AdItem item) {
		return switch (item.slot) {
			default -> null;
			case 2001, 7 ->
					"";
			case 40, 32, 31, 30, 29, 28, 24, 9, 8, 6, 4, 3, 1, 2004, 2002, 42, 46, 44, 22, 21, 20 ->
					"";
			case 13, 12, 11, 10, 2003, 47, 45, 43, 41, 27, 26, 25, 23 ->
					"";
		};
	}

	private static String mapBanner(AdItem item) {
		return switch (item.slot) {
			default -> null;
			case 2004, 2002, 2001, 24, 22, 21, 20, 3 ->
					"";
			case 7 ->
					"";
			case 4 ->
					"";
			case 32, 31, 30, 29, 28, 6 ->
					"";
			case 9 ->
					"";
			case 13, 12, 11, 10, 2003, 27, 26, 25, 23 ->
					"";
			case 8 ->
					"";
			case 1 ->
					"";
		};
	}

	private static String mapInterstitial(AdItem item) {
		return switch (item.slot) {
			default -> null;
			case 13, 11 ->
					"";
			case 12, 10 ->
					"";
			case 9 ->
					"";
			case 8 ->
					"";
			case 7 ->
					"";
			case 4 ->
					"";
			// Slot 3 is the only entry in this table that reads from AdConfig, through adKeyF.
			case 3 ->
					AdConfig.adKeyF;
			case 6 ->
					"";
			case 1 ->
					"";
		};
	}

	private static String mapNative(AdItem item) {
		return switch (item.slot) {
			default -> null;
			case 12 ->
					"";
			case 4 ->
					"";
			case 7 ->
					"";
			case 32, 31, 30, 29, 28 ->
					"";
			case 13 ->
					"";
			case 6 ->
					"";
			case 1 ->
					"";
			case 9 ->
					"";
			case 8 ->
					"";
			case 11 ->
					"";
			case 2003, 27, 26, 25, 23, 10 ->
					"";
			case 2004, 2002, 2001, 24, 22, 21, 20, 3 ->
					"";
		};
	}

	private static String mapRewarded(AdItem item) {
		return switch (item.slot) {
			default -> null;
			case 10 ->
					"";
			case 9 ->
					"";
			case 12 ->
					"";
			case 8 ->
					"";
			case 7 ->
					"";
			case 3 ->
					"";
			case 6 ->
					"";
			case 13, 11 ->
					"";
			case 1 ->
					"";
			case 4 ->
					"";
		};
	}
}
