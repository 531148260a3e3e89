/*
 * Builds fresh lists of module identifier strings from Pk$$ModuleConstant, as paired add and
 * remove sets for the normal, MVP, rank version 1 and 2, new, revenge, Oppo and OPMvp variants.
 * The single enum constant INSTANCE holds no fields, so every result depends only on the constants
 * read. Each call returns its own mutable ArrayList in insertion order. Several sets come back
 * empty.
 */
package telleren;

import java.util.List;

public enum ModuleFactory {
    INSTANCE;

    /**
     * Twelve entries in fixed order. Because a new ArrayList is made on every call, a caller may
     * change the result without affecting later calls.
     */
    public List<String> addNorModule() {
        List<String> moduleMap = new java.util.ArrayList<String>();
        moduleMap.add(Pk$$ModuleConstant.PKLogoSvgaModule);
        moduleMap.add(Pk$$ModuleConstant.PKTitleModule);
        moduleMap.add(Pk$$ModuleConstant.PKRevengeDialogModule);
        moduleMap.add(Pk$$ModuleConstant.PKBroadcastModule);
        moduleMap.add(Pk$$ModuleConstant.PKBarBgModule);
        moduleMap.add(Pk$$ModuleConstant.PKRevengeIconModule);
        moduleMap.add(Pk$$ModuleConstant.PKCrownModule);
        moduleMap.add(Pk$$ModuleConstant.PKBarModule);
        moduleMap.add(Pk$$ModuleConstant.PKRevengeTipsModule);
        moduleMap.add(Pk$$ModuleConstant.PKFocusModule);
        moduleMap.add(Pk$$ModuleConstant.PKResultModule);
        moduleMap.add(Pk$$ModuleConstant.PKGiftIconModule);
        return moduleMap;
    }

    public List<String> addMvpModule() {
        List<String> moduleMap = new java.util.ArrayList<String>();
        moduleMap.add(Pk$$ModuleConstant.PKMvpSeatModule);
        return moduleMap;
    }

    /**
     * Adds PKRankSvgaModule, while removeRankVersion1Module lists PKRankSvgaV2Module, so the two
     * rank SVGA entries sit on opposite sides. PKRankIconModule appears in both version add sets.
     */
    public List<String> addRankVersion1Module() {
        List<String> moduleMap = new java.util.ArrayList<String>();
        moduleMap.add(Pk$$ModuleConstant.PKRankTicketModule);
        moduleMap.add(Pk$$ModuleConstant.PKRankSvgaModule);
        moduleMap.add(Pk$$ModuleConstant.PKRankIconModule);
        return moduleMap;
    }

    /**
     * Mirrors version 1: it adds PKRankSvgaV2Module and leaves out PKRankTicketModule, while
     * removeRankVersion2Module lists PKRankSvgaModule.
     */
    public List<String> addRankVersion2Module() {
        List<String> moduleMap = new java.util.ArrayList<String>();
        moduleMap.add(Pk$$ModuleConstant.PKRankIconModule);
        moduleMap.add(Pk$$ModuleConstant.PKRankSvgaV2Module);
        return moduleMap;
    }

    /**
     * Holds the same eleven entries as addNorModule in the same relative order, minus
     * PKCrownModule. A module added to one of these lists is not picked up by the other.
     */
    public List<String> addNewModule() {
        List<String> moduleMap = new java.util.ArrayList<String>();
        moduleMap.add(Pk$$ModuleConstant.PKLogoSvgaModule);
        moduleMap.add(Pk$$ModuleConstant.PKTitleModule);
        moduleMap.add(Pk$$ModuleConstant.PKRevengeDialogModule);
        moduleMap.add(Pk$$ModuleConstant.PKBroadcastModule);
        moduleMap.add(Pk$$ModuleConstant.PKBarBgModule);
        moduleMap.add(Pk$$ModuleConstant.PKRevengeIconModule);
        moduleMap.add(Pk$$ModuleConstant.PKBarModule);
        moduleMap.add(Pk$$ModuleConstant.PKRevengeTipsModule);
        moduleMap.add(Pk$$ModuleConstant.PKFocusModule);
        moduleMap.add(Pk$$ModuleConstant.PKResultModule);
        moduleMap.add(Pk$$ModuleConstant.PKGiftIconModule);
        return moduleMap;
    }

    /**
     * Three of these five constants nest under the same parent segment as PKBarModule,
     * PKLogoSvgaModule and PKResultModule, which are the entries removeRevengeModule lists.
     */
    public List<String> addRevengeModule() {
        List<String> moduleMap = new java.util.ArrayList<String>();
        moduleMap.add(Pk$$ModuleConstant.PKRevengeBarModule);
        moduleMap.add(Pk$$ModuleConstant.PKRevengeLogoSvgaModule);
        moduleMap.add(Pk$$ModuleConstant.PKRevengResultSvgaModule);
        moduleMap.add(Pk$$ModuleConstant.PKRevengeResultModule);
        moduleMap.add(Pk$$ModuleConstant.PKRevengeFireModule);
        return moduleMap;
    }

    /**
     * Returns a new empty list on each call, as do addOPMvpModule and the removeNor, removeMvp,
     * removeNew, removeOppo and removeOPMvp methods.
     */
    public List<String> addOppoModule() {
        List<String> moduleMap = new java.util.ArrayList<String>();
        return moduleMap;
    }

    public List<String> addOPMvpModule() {
        List<String> moduleMap = new java.util.ArrayList<String>();
        return moduleMap;
    }

    public List<String> removeNorModule() {
        List<String> moduleMap = new java.util.ArrayList<String>();
        return moduleMap;
    }

    public List<String> removeMvpModule() {
        List<String> moduleMap = new java.util.ArrayList<String>();
        return moduleMap;
    }

    public List<String> removeRankVersion1Module() {
        List<String> moduleMap = new java.util.ArrayList<String>();
        moduleMap.add(Pk$$ModuleConstant.PKRankSvgaV2Module);
        return moduleMap;
    }

    public List<String> removeRankVersion2Module() {
        List<String> moduleMap = new java.util.ArrayList<String>();
        moduleMap.add(Pk$$ModuleConstant.PKRankSvgaModule);
        return moduleMap;
    }

    public List<String> removeNewModule() {
        List<String> moduleMap = new java.util.ArrayList<String>();
        return moduleMap;
    }

    /**
     * Lists the bar, logo and result entries whose strings share a parent segment with a revenge
     * constant added by addRevengeModule; for example, PKBarModule.PKBarModule sits beside
     * PKBarModule.PKRevengeBarModule.
     */
    public List<String> removeRevengeModule() {
        List<String> moduleMap = new java.util.ArrayList<String>();
        moduleMap.add(Pk$$ModuleConstant.PKLogoSvgaModule);
        moduleMap.add(Pk$$ModuleConstant.PKBarModule);
        moduleMap.add(Pk$$ModuleConstant.PKResultModule);
        return moduleMap;
    }

    public List<String> removeOppoModule() {
        List<String> moduleMap = new java.util.ArrayList<String>();
        return moduleMap;
    }

    public List<String> removeOPMvpModule() {
        List<String> moduleMap = new java.util.ArrayList<String>();
        return moduleMap;
    }

}
