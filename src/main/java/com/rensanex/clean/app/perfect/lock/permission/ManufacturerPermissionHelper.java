/*
 * Inherits the settings-page permission check and request unchanged; it declares no members of its
 * own.
 */
package com.rensanex.clean.app.perfect.lock.permission;

public class ManufacturerPermissionHelper extends SettingsPermissionHelper {
}
