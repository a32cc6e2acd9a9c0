// Stand-in for hackware1993's net.lucode.hackware.magicindicator.abs.IPagerNavigator: what a
// MagicIndicator hands its pager events to.
package net.lucode.hackware.magicindicator.abs;

public interface IPagerNavigator {
    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);
}
