/* Stand-in for the trading platform's API: only the members this project uses. */
package com.dalralix.api;

/**
 * A traded instrument: a currency pair, a metal or a stock CFD. The name is the primary part
 * followed by the three-letter secondary currency, e.g. EURUSD = EUR/USD, ABBNCHCHF = ABBNCH/CHF.
 */
public enum Instrument {
    EURUSD(0.0001, 4),
    XAUUSD(0.01, 2),
    XAGUSD(0.001, 3),
    ADSDEEUR(0.01, 2),
    ALVDEEUR(0.01, 2),
    BASDEEUR(0.01, 2),
    BAYNDEEUR(0.01, 2),
    BEIDEEUR(0.01, 2),
    BMWDEEUR(0.01, 2),
    BOSSDEEUR(0.01, 2),
    CBKDEEUR(0.01, 2),
    CONDEEUR(0.01, 2),
    DAIDEEUR(0.01, 2),
    DB1DEEUR(0.01, 2),
    DBKDEEUR(0.01, 2),
    DPWDEEUR(0.01, 2),
    DRW3DEEUR(0.01, 2),
    DTEDEEUR(0.01, 2),
    DUEDEEUR(0.01, 2),
    EOANDEEUR(0.01, 2),
    FMEDEEUR(0.01, 2),
    FREDEEUR(0.01, 2),
    HEIDEEUR(0.01, 2),
    HEN3DEEUR(0.01, 2),
    IFXDEEUR(0.01, 2),
    LHADEEUR(0.01, 2),
    LINDEEUR(0.01, 2),
    LXSDEEUR(0.01, 2),
    MRKDEEUR(0.01, 2),
    MUV2DEEUR(0.01, 2),
    PAH3DEEUR(0.01, 2),
    PSMDEEUR(0.01, 2),
    RWEDEEUR(0.01, 2),
    SAPDEEUR(0.01, 2),
    SDFDEEUR(0.01, 2),
    SIEDEEUR(0.01, 2),
    TKADEEUR(0.01, 2),
    TUI1DEEUR(0.01, 2),
    VNADEEUR(0.01, 2),
    VOW3DEEUR(0.01, 2),
    ABBNCHCHF(0.01, 2),
    ADENCHCHF(0.01, 2),
    ATLNCHCHF(0.01, 2),
    BAERCHCHF(0.01, 2),
    CLNCHCHF(0.01, 2),
    CSGNCHCHF(0.01, 2),
    GALNCHCHF(0.01, 2),
    GIVNCHCHF(0.01, 2),
    KNINCHCHF(0.01, 2),
    LHNCHCHF(0.01, 2),
    LONNCHCHF(0.01, 2),
    NESNCHCHF(0.01, 2),
    NOVNCHCHF(0.01, 2),
    RIGNCHCHF(0.01, 2),
    ROGCHCHF(0.01, 2),
    SCMNCHCHF(0.01, 2),
    SGSNCHCHF(0.01, 2),
    SIKCHCHF(0.01, 2),
    SLHNCHCHF(0.01, 2),
    SOONCHCHF(0.01, 2),
    SRENCHCHF(0.01, 2),
    SYNNCHCHF(0.01, 2),
    UBSGCHCHF(0.01, 2),
    UHRCHCHF(0.01, 2),
    ZURNCHCHF(0.01, 2);

    private final double pipValue;
    private final int pipScale;
    private final ICurrency primaryCurrency;
    private final ICurrency secondaryCurrency;

    Instrument(double pipValue, int pipScale) {
        this.pipValue = pipValue;
        this.pipScale = pipScale;
        String name = name();
        this.primaryCurrency = new Currency(name.substring(0, name.length() - 3));
        this.secondaryCurrency = new Currency(name.substring(name.length() - 3));
    }

    /** Value of one pip, e.g. 0.0001 for EUR/USD. */
    public double getPipValue() {
        return pipValue;
    }

    /** Number of decimal places of one pip, e.g. 4 for EUR/USD. */
    public int getPipScale() {
        return pipScale;
    }

    public ICurrency getPrimaryJFCurrency() {
        return primaryCurrency;
    }

    public ICurrency getSecondaryJFCurrency() {
        return secondaryCurrency;
    }

    /** The currency the price is quoted in; the same as getSecondaryJFCurrency(). */
    public ICurrency getSecondaryCurrency() {
        return secondaryCurrency;
    }

    /**
     * The instrument named "EUR/USD" or "EURUSD" (case and surrounding blanks ignored), or null
     * if there is none.
     */
    public static Instrument fromString(String text) {
        if (text == null) {
            return null;
        }
        String name = text.trim().replace("/", "").toUpperCase();
        for (Instrument instrument : values()) {
            if (instrument.name().equals(name)) {
                return instrument;
            }
        }
        return null;
    }

    /** The name with a slash before the secondary currency, e.g. "EUR/USD". */
    @Override
    public String toString() {
        return primaryCurrency.getCurrencyCode() + "/" + secondaryCurrency.getCurrencyCode();
    }

    /** A currency known by its code; equal to any ICurrency with the same code. */
    private static final class Currency implements ICurrency {

        private final String code;

        Currency(String code) {
            this.code = code;
        }

        @Override
        public String getCurrencyCode() {
            return code;
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof ICurrency && code.equals(((ICurrency) o).getCurrencyCode());
        }

        @Override
        public int hashCode() {
            return code.hashCode();
        }

        @Override
        public String toString() {
            return code;
        }
    }
}
