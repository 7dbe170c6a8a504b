// Stand-in for the city picker's JDCityConfig (com.lljjcoder.style.cityjd.JDCityConfig): which levels
// the picker asks for.
package com.lljjcoder.style.cityjd;

public class JDCityConfig {
    private ShowType showType = ShowType.PRO_CITY_DIS;

    public enum ShowType {
        /** Province, then city, then district. */
        PRO_CITY_DIS
    }

    public void setShowType(ShowType showType) {
        this.showType = showType;
    }

    public static class Builder {
        public JDCityConfig build() {
            return new JDCityConfig();
        }
    }
}
