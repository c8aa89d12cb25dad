package app.res.ids;

/**
 * Only exposes the constant below; it holds no state.
 */
public final class ResourceIdHolder {
    // Resource id of a view
    public static final int resourceId = 2131362432;
}
