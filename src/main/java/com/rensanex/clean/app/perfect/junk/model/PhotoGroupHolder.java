/*
 * Lombok generates getItem for the private JunkPhotoGroup field; nothing in this class sets it.
 */
package com.rensanex.clean.app.perfect.junk.model;

import lombok.Getter;

public final class PhotoGroupHolder {
    @Getter
    private JunkPhotoGroup item;
}
