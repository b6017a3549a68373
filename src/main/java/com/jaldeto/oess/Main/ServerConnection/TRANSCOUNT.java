/*
 * Gson model for the TRANSCOUNT object of a reply, holding nine per-category counts exposed
 * through read-only getters.
 */
package com.jaldeto.oess.Main.ServerConnection;

import com.google.gson.annotations.SerializedName;

public class TRANSCOUNT {

    /**
     * Each count starts at 0 and stays 0 when its key is absent, since Gson leaves unmatched
     * fields at their initial values; because the fields are primitives, the getters never return
     * null.
     */
    @SerializedName("VacationCount")
    int VacationCount=0;

    @SerializedName("PermissionCount")
    int PermissionCount=0;
    @SerializedName("LoanCount")
    int LoanCount=0;
    @SerializedName("FinTrustCount")
    int FinTrustCount=0;
    @SerializedName("MiscelleanousCount")
    int MiscelleanousCount=0;
    @SerializedName("EmpDataCount")
    int EmpDataCount=0;
    @SerializedName("TaskAsgnCount")
    int TaskAsgnCount=0;
    @SerializedName("HldyReqCount")
    int HldyReqCount=0;
    @SerializedName("TrustClearanceCount")
    int TrustClearanceCount=0;

    public int getTrustClearanceCount() {
        return TrustClearanceCount;
    }

    public int getVacationCount() {
        return VacationCount;
    }

    public int getPermissionCount() {
        return PermissionCount;
    }

    public int getLoanCount() {
        return LoanCount;
    }

    public int getFinTrustCount() {
        return FinTrustCount;
    }

    public int getMiscelleanousCount() {
        return MiscelleanousCount;
    }

    public int getEmpDataCount() {
        return EmpDataCount;
    }

    public int getTaskAsgnCount() {
        return TaskAsgnCount;
    }

    public int getHldyReqCount() {
        return HldyReqCount;
    }
}
