package com.rensanex.clean.app.perfect.junk.model;

import lombok.Getter;

public final class JunkHolder2 {
    @Getter
    private JunkPhotoGroup item;
}
