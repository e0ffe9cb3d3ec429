package net.ralphpina.permissionsmanager;

/**
 * Stand-in for the permissions-manager library's answer to a request: whether it was granted.
 */
public class PermissionsResult {

    private final boolean granted;

    public PermissionsResult(boolean granted) {
        this.granted = granted;
    }

    public boolean isGranted() {
        return granted;
    }
}
