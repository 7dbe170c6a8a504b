// Stand-in for MagicIndicator's navigator contract (net.lucode.hackware.magicindicator.abs.IPagerNavigator):
// the view a MagicIndicator shows, told about the pager's page events.
package net.lucode.hackware.magicindicator.abs;

public interface IPagerNavigator {
    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);

    /** Called once the navigator's view has been added to a MagicIndicator. */
    void onAttachToMagicIndicator();
}
