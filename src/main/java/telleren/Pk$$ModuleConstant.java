/*
 * Holds module identifiers as dotted class-name strings under one shared package prefix, which
 * ModuleFactory reads to build its add and remove lists. Being static final String fields set from
 * literals, they are compile-time constants. Java copies their values into each class that reads
 * them, so such classes must be recompiled after a value changes.
 */
package telleren;

public class Pk$$ModuleConstant {

    /**
     * Carries an extra nested segment, so it and PKBarModule both sit under the same PKBarModule
     * segment, as do the two logo entries and the two result entries.
     */
    public static final String PKRevengeBarModule = "com.yy.mobile.channelpk.ui.module.PKBarModule.PKRevengeBarModule";



    public static final String PKRevengeLogoSvgaModule = "com.yy.mobile.channelpk.ui.module.PKLogoSvgaModule.PKRevengeLogoSvgaModule";



    /**
     * Only rank version 1 adds this; rank version 2 neither adds nor removes it.
     */
    public static final String PKRankTicketModule = "com.yy.mobile.channelpk.ui.module.PKRankTicketModule";



    public static final String PKLogoSvgaModule = "com.yy.mobile.channelpk.ui.module.PKLogoSvgaModule.PKLogoSvgaModule";



    public static final String PKTitleModule = "com.yy.mobile.channelpk.ui.module.PKTitleModule";



    public static final String PKRevengeDialogModule = "com.yy.mobile.channelpk.ui.module.PKRevengeDialogModule";



    public static final String PKBroadcastModule = "com.yy.mobile.channelpk.ui.module.PKBroadcastModule";



    public static final String PKBarBgModule = "com.yy.mobile.channelpk.ui.module.PKBarBgModule";



    public static final String PKRankSvgaModule = "com.yy.mobile.channelpk.ui.module.PKRankSvgaModule";



    public static final String PKRevengeIconModule = "com.yy.mobile.channelpk.ui.module.PKRevengeIconModule";



    public static final String PKCrownModule = "com.yy.mobile.channelpk.ui.module.PKCrownModule";



    public static final String PKBarModule = "com.yy.mobile.channelpk.ui.module.PKBarModule.PKBarModule";



    public static final String PKRankIconModule = "com.yy.mobile.channelpk.ui.module.PKRankIconModule";



    public static final String PKRevengResultSvgaModule = "com.yy.mobile.channelpk.ui.module.PKRevengResultSvgaModule";



    public static final String PKRevengeTipsModule = "com.yy.mobile.channelpk.ui.module.PKRevengeTipsModule";



    public static final String PKMvpSeatModule = "com.yy.mobile.channelpk.ui.module.PKMvpSeatModule";



    public static final String PKFocusModule = "com.yy.mobile.channelpk.ui.module.PKFocusModule";



    public static final String PKRevengeResultModule = "com.yy.mobile.channelpk.ui.module.PKResultModule.PKRevengeResultModule";



    public static final String PKRevengeFireModule = "com.yy.mobile.channelpk.ui.module.PKRevengeFireModule";



    public static final String PKRankSvgaV2Module = "com.yy.mobile.channelpk.ui.module.PKRankSvgaV2Module";



    public static final String PKResultModule = "com.yy.mobile.channelpk.ui.module.PKResultModule.PKResultModule";



    public static final String PKGiftIconModule = "com.yy.mobile.channelpk.ui.module.PKGiftIconModule";



}
