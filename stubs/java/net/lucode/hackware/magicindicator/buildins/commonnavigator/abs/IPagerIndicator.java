// Stand-in for MagicIndicator's indicator type (...commonnavigator.abs.IPagerIndicator). Every adapter
// in the app returns null for it (each title draws its own underline), so it has no members here.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

public interface IPagerIndicator {
}
