package com.rensanex.clean.app.perfect.junk.model;

import java.io.Serializable;

public final class JunkPlaceholder extends BaseJunk implements Serializable {
}
