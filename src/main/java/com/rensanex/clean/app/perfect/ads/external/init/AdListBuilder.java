/*
 * Turns an integer slot type into an ordered list of AdItem entries, each built from the slot type
 * and two numbers that AdItem interprets. The switch in buildAdList groups slot types and either
 * appends a fixed sequence itself or delegates to a private helper, all appending to the same
 * list; slot types outside every case give an empty list.
 */
package com.rensanex.clean.app.perfect.ads.external.init;

import com.rensanex.clean.app.perfect.ads.cache.AdItem;

import java.util.ArrayList;

public class AdListBuilder {

    /**
     * Each call builds a fresh list, and item order is the order of the add calls below.
     */
    public static ArrayList<AdItem> buildAdList(int slotType) {
        ArrayList<AdItem> ads = new ArrayList<AdItem>();
        switch (slotType) {
            case 1:
                addPlacementAds(ads, slotType);
                break;
            case 3:
            case 4:
            case 6:
            case 8:
            case 9:
                addBannerAds(ads, slotType);
                break;
            case 7:
                addItem(ads, new AdItem(slotType, 0, 1));
                ads.add(new AdItem(slotType, 15, 3));
                break;
            case 10:
            case 11:
            case 12:
            case 13:
                // No break, so slot types 10 to 13 get the four native items and then the next
                // group's four: for 10, (10,2,4), (10,11,4), (10,15,4), (10,14,4), (10,2,3),
                // (10,11,2), (10,15,3), (10,14,3).
                addNativeAds(ads, slotType);
                // falls through
            case 28:
            case 29:
            case 30:
            case 31:
            case 32:
                addItem(ads, new AdItem(slotType, 2, 3));
                addItem(ads, new AdItem(slotType, 11, 2));
                ads.add(new AdItem(slotType, 15, 3));
                addItem(ads, new AdItem(slotType, 14, 3));
                break;
            case 20:
            case 21:
            case 22:
            case 24:
            case 40:
            case 42:
            case 44:
            case 46:
                addItem(ads, new AdItem(slotType, 11, 1));
                addItem(ads, new AdItem(slotType, 14, 3));
                break;
            case 23:
            case 25:
            case 26:
            case 27:
            case 41:
            case 43:
            case 45:
            case 47:
            case 2003:
                ads.add(new AdItem(slotType, 11, 4));
                ads.add(new AdItem(slotType, 15, 4));
                break;
            case 2001:
            case 2004:
                ads.add(new AdItem(slotType, 11, 1));
                ads.add(new AdItem(slotType, 15, 3));
                break;
            // Unlisted slot types, including 0 and negatives, return the empty list.
            default:
                break;
        }
        return ads;
    }

    /**
     * Appends the same four-item sequence as addBannerAds.
     */
    private static void addPlacementAds(ArrayList<AdItem> ads, int slotType) {
        addItem(ads, new AdItem(slotType, 11, 1));
        ads.add(new AdItem(slotType, 15, 3));
        addItem(ads, new AdItem(slotType, 14, 3));
        addItem(ads, new AdItem(slotType, 2, 3));
    }

    /**
     * Skips the add when the list is null instead of throwing; each list passed from buildAdList
     * is non-null.
     */
    private static void addItem(ArrayList<AdItem> ads, AdItem adItem) {
        if (ads != null) {
            ads.add(adItem);
        }
    }

    private static void addBannerAds(ArrayList<AdItem> ads, int slotType) {
        addItem(ads, new AdItem(slotType, 11, 1));
        ads.add(new AdItem(slotType, 15, 3));
        addItem(ads, new AdItem(slotType, 14, 3));
        addItem(ads, new AdItem(slotType, 2, 3));
    }

    private static void addNativeAds(ArrayList<AdItem> ads, int slotType) {
        addItem(ads, new AdItem(slotType, 2, 4));
        addItem(ads, new AdItem(slotType, 11, 4));
        ads.add(new AdItem(slotType, 15, 4));
        addItem(ads, new AdItem(slotType, 14, 4));
    }

}
