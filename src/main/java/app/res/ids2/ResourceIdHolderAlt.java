package app.res.ids2;

/**
 * Only exposes the constant below; it holds no state.
 */
public final class ResourceIdHolderAlt {
    // Resource id of a view
    public static final int resourceId = 2131362431;
}
