package customtabs;

import aidl.SessionServiceBase;

/**
 * Adds no members; all behavior comes from SessionServiceBase.
 */
public final class CustomTabsSessionService extends SessionServiceBase {
}
