/*
 * A Serializable BaseJunk with no added members, used for plain scan items.
 */
package com.rensanex.clean.app.perfect.junk.model;

import java.io.Serializable;

public final class JunkLeaf extends BaseJunk implements Serializable {
}
