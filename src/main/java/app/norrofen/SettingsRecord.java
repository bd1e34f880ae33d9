package app.norrofen;

/**
 * Defaults: version 2 and empty, non-null texts until assigned.
 */
public final class SettingsRecord {
    public int version = 2;
    public String primaryText = "";
    public String secondaryText = "";
    public String tertiaryText = "";
    public String quaternaryText = "";
}
