// Stand-in for the in-house badge widget widget.badge.core.BadgeIndicator (not served): what a
// badge on a view can be told.
package widget.badge.core;

public interface BadgeIndicator {

    void setShowBadge(boolean show);

    void setCount(int count);
}
