/*
 * Mutable pair of long limits, package-private, with a getter and setter for each.
 */
package com.zennovel.aportes;

class LimitesIBC2016 {
    private long limiteInferor;
    private long limiteSuperior;

    /**
     * Nothing enforces that the lower value is at most the upper; either may also be changed
     * independently later.
     */
    public LimitesIBC2016(long limiteInferor, long limiteSuperior) {
        this.limiteInferor = limiteInferor;
        this.limiteSuperior = limiteSuperior;
    }

    public long getLimiteInferor() {
        return limiteInferor;
    }

    public void setLimiteInferor(long limiteInferor) {
        this.limiteInferor = limiteInferor;
    }

    public long getLimiteSuperior() {
        return limiteSuperior;
    }

    public void setLimiteSuperior(long limiteSuperior) {
        this.limiteSuperior = limiteSuperior;
    }
}
