/*
 * Lists audio output choices. Each of the ten constants overrides toString to give a readable
 * label, so printing a constant or showing it in a list shows that label, for example "AC3 384
 * Kbps". name() and valueOf still use the constant identifiers. So valueOf("AC3384KBPS") works,
 * while valueOf("AC3 384 Kbps") throws IllegalArgumentException.
 */
package Enums;

public enum AudioTypes {

        UNTOUCED {
            @Override
            public String toString() {
                return "Untouched";
            }
        },
        AC3384KBPS {
            @Override
            public String toString() {
                return "AC3 384 Kbps";
            }
        },
        AC3448KBPS {
            @Override
            public String toString() {
                return "AC3 448 Kbps";
            }
        },
        AC3640KBPS {
            @Override
            public String toString() {
                return "AC3 640 Kbps";
            }
        },
        DTSCORE {
            @Override
            public String toString() {
                return "DTS Core";
            }
        },
        DTS1536 {
            @Override
            public String toString() {
                return "DTS 1536 Kbps";
            }
        },
        DTS768 {
            @Override
            public String toString() {
                return "DTS 768 Kbps";
            }
        },

        TRUEHDCORE{
            @Override
            public String toString() {
                return "True-HD Core";
            }
        },
        DTSHD {
            @Override
            public String toString() {
                return "DTS-HD 3072 Kbps";
            }
        },

        TRUEHD {
            @Override
            public String toString() {
                return "TrueHD";
            }
       },
}
