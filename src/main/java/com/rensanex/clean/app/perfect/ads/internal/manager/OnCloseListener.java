package com.rensanex.clean.app.perfect.ads.internal.manager;

public interface OnCloseListener extends AdManager.OnCloseListener {
}
