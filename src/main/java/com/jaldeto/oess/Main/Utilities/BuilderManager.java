/*
 * Builds button configurations for a boom menu from the boommenu library; the main method turns a
 * stored NodeRealm menu node into a text-outside-circle button. That method picks the label from
 * the node's type and data, gets the icon by passing the node id to
 * BaseActivity.getNodeImageResource, and takes the fill color from the node's color string with a
 * resource fallback, then returns the builder for the caller to add to a menu. The other builders
 * are fixed templates: a ham button labelled with caller text, and several circle buttons whose
 * text comes from string resources. All builders are static, so the singleton instance carries no
 * state.
 */
package com.jaldeto.oess.Main.Utilities;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.util.Log;

import com.nightonke.boommenu.BoomButtons.HamButton;
import com.nightonke.boommenu.BoomButtons.SimpleCircleButton;
import com.nightonke.boommenu.BoomButtons.TextInsideCircleButton;
import com.nightonke.boommenu.BoomButtons.TextOutsideCircleButton;
import com.jaldeto.oess.Main.DataBaseModels.NodeRealm;
import com.jaldeto.oess.R;

/**
 * Builder Manager which will maintain a singleton instance and create all the Builders for Boom Menu
 */
public class BuilderManager {
    private static int imageResourceIndex = 0;
    /**
     * Created eagerly when the class loads, so getInstance never returns null; the static builders
     * do not need it.
     */
    private static BuilderManager ourInstance = new BuilderManager();

    static int getImageResource() {
        return 0;
    }

    /**
     * Simple Circle Button Builder
     *
     * @return SimpleCircleButton.Builder
     */
    static SimpleCircleButton.Builder getSimpleCircleButtonBuilder() {
        // Only the normal image is set here; every other property keeps the library default unless
        // the caller sets it.
        return new SimpleCircleButton.Builder()
                .normalImageRes(getImageResource());
    }

    /**
     * Text Inside Circle Button Builder
     *
     * @return TextInsideCircleButton.Builder
     */
    static TextInsideCircleButton.Builder getTextInsideCircleButtonBuilder() {
        // Uses the fixed text_inside_circle_button_text_normal string rather than any node data,
        // so every button built from it has the same label.
        return new TextInsideCircleButton.Builder()
                .normalImageRes(getImageResource())
                .normalTextRes(R.string.text_inside_circle_button_text_normal);
    }

    /**
     * Same as getTextInsideCircleButtonBuilder with a white piece color added.
     */
    static TextInsideCircleButton.Builder getTextInsideCircleButtonBuilderWithDifferentPieceColor() {
        return new TextInsideCircleButton.Builder()
                .normalImageRes(getImageResource())
                .normalTextRes(R.string.text_inside_circle_button_text_normal)
                .pieceColor(Color.WHITE);
    }

    /**
     * Turns one menu node into a configured builder. A null node yields null, so callers must
     * check the result before adding it to a menu. For any other node getNodeType must be
     * non-null, and getData must be too unless the type is back, because both are dereferenced
     * without checks.
     */
    public static TextOutsideCircleButton.Builder getTextOutsideCircleButtonBuilder(NodeRealm nodeparent, Context context) {

        TextOutsideCircleButton.Builder builderbutton = null;
        if (nodeparent == null)
            return null;
        try {
            // Debug logging only: the try/catch prints any exception thrown by the node getters
            // here, and building carries on.
            Log.d("Values", nodeparent.getData() + " " + nodeparent.getParentId() + " " + nodeparent.getNodeId());
        } catch (Exception e) {
            e.printStackTrace();
        }


        // normal-state text

        builderbutton = new TextOutsideCircleButton.Builder();
        // The type is compared case-insensitively with the localized back string. A back node gets
        // the fixed back icon and label, and no image is looked up from its node id.
        if (nodeparent.getNodeType().equalsIgnoreCase(context.getString(R.string.back))) {
            builderbutton.normalImageRes(com.jaldeto.oess.R.drawable.ic_action_back);
            builderbutton.normalText(context.getString(R.string.back));
        } else {
            String nodeType = nodeparent.getNodeType();
            // A node whose type is more gets the localized more label but still reaches the
            // id-based image lookup after the chain.
            if (nodeType.equalsIgnoreCase(context.getString(R.string.more))) {
                builderbutton.normalText(context.getString(R.string.more));
            } else if (nodeparent.getData().trim().equals(context.getString(R.string.mnu_Emp_Data))) {
                builderbutton.normalText(context.getString(R.string.mnu_Emp_Data));
            } else if (nodeparent.getData().trim().equals(context.getString(R.string.mnu_Upd_data))) {
                builderbutton.normalText(context.getString(R.string.mnu_Upd_data));
            } else if (nodeparent.getData().trim().equals(context.getString(R.string.messages_screen))) {
                builderbutton.normalText(context.getString(R.string.messages_screen));
            } else if (nodeparent.getData().trim().equals(context.getString(R.string.users_notes))) {
                builderbutton.normalText(context.getString(R.string.users_notes));
            } else if (nodeparent.getData().trim().equals(context.getString(R.string.mnu_Req))) {
                builderbutton.normalText(context.getString(R.string.mnu_Req));
            } else if (nodeparent.getData().trim().equals(context.getString(R.string.request_approval))) {
                builderbutton.normalText(context.getString(R.string.request_approval));
            } else if (nodeparent.getData().trim().equals(context.getString(R.string.C_Prmsn_Req))) {
                builderbutton.normalText(context.getString(R.string.C_Prmsn_Req));
            } else if (nodeparent.getData().trim().equals(context.getString(R.string.mail_Leave_sub))) {
                builderbutton.normalText(context.getString(R.string.mail_Leave_sub));
            } else if (nodeparent.getData().trim().equals(context.getString(R.string.mnu_Hldy_Adjs))) {
                builderbutton.normalText(context.getString(R.string.mnu_Hldy_Adjs));
            } else if (nodeparent.getData().trim().equals(context.getString(R.string.mnu_Tsk_Assgn_Req))) {
                builderbutton.normalText(context.getString(R.string.mnu_Tsk_Assgn_Req));
            } else if (nodeparent.getData().trim().equals(context.getString(R.string.C_Loean_Req))) {
                builderbutton.normalText(context.getString(R.string.C_Loean_Req));
            } else if (nodeparent.getData().trim().equals(context.getString(R.string.Heading_Fin_trst_Req))) {
                builderbutton.normalText(context.getString(R.string.Heading_Fin_trst_Req));
            } else if (nodeparent.getData().trim().equals(context.getString(R.string.trust_clearence_request))) {
                builderbutton.normalText(context.getString(R.string.trust_clearence_request));
            } else if (nodeparent.getData().trim().equals(context.getString(R.string.mail_miscllenious_sub))) {
                builderbutton.normalText(context.getString(R.string.mail_miscllenious_sub));
            } else if (nodeparent.getData().trim().equals(context.getString(R.string.bm_up_data))) {
                // One of the few branches where the label differs from the matched string: data
                // equal to bm_up_data is shown with the mail_Empdata_sub text.
                builderbutton.normalText(context.getString(R.string.mail_Empdata_sub));
            } else if (nodeparent.getData().trim().equals(context.getString(R.string.mnu_Trns))) {
                builderbutton.normalText(context.getString(R.string.mnu_Trns));
            } else if (nodeparent.getData().trim().equals(context.getString(R.string.reports))) {
                builderbutton.normalText(context.getString(R.string.reports));
            } else if (nodeparent.getData().trim().equals(context.getString(R.string.mnu_Payroal))) {
                builderbutton.normalText(context.getString(R.string.mnu_Payroal));
            } else if (nodeparent.getData().trim().equals(context.getString(R.string.mnu_Attndnc_Sys))) {
                builderbutton.normalText(context.getString(R.string.mnu_Attndnc_Sys));
            } else if (nodeparent.getData().trim().equals(context.getString(R.string.mnu_Human_Resource))) {
                builderbutton.normalText(context.getString(R.string.mnu_Human_Resource));
            } else if (nodeparent.getData().trim().equals(context.getString(R.string.mnu_Others))) {
                builderbutton.normalText(context.getString(R.string.mnu_Others));
            } else if (nodeparent.getData().trim().equals(context.getString(R.string.permission_calender))) {
                builderbutton.normalText(context.getString(R.string.permission_calender));
            } else if (nodeparent.getData().trim().equals(context.getString(R.string.leave_request_report))) {
                builderbutton.normalText(context.getString(R.string.leave_request_report));
            } else if (nodeparent.getData().trim().equals(context.getString(R.string.trust_fin_reports))) {
                builderbutton.normalText(context.getString(R.string.trust_fin_reports));
            } else if (nodeparent.getData().trim().equals(context.getString(R.string.adv_req_reports))) {
                builderbutton.normalText(context.getString(R.string.adv_req_reports));
            } else if (nodeparent.getData().trim().equals(context.getString(R.string.mnu_Tsks))) {
                builderbutton.normalText(context.getString(R.string.mnu_Tsks));
            } else if (nodeparent.getData().trim().equals(context.getString(R.string.extra_assainment))) {
                builderbutton.normalText(context.getString(R.string.extra_assainment));
            } else if (nodeparent.getData().trim().equals(context.getString(R.string.daily_report_for_attendence))) {
                builderbutton.normalText(context.getString(R.string.daily_report_for_attendence));
            } else if (nodeparent.getData().trim().equals(context.getString(R.string.emp_attendence_summery))) {
                builderbutton.normalText(context.getString(R.string.emp_attendence_summery));
            } else if (nodeparent.getData().trim().equals(context.getString(R.string.mnu_Variable_Art))) {
                builderbutton.normalText(context.getString(R.string.mnu_Variable_Art));
            } else if (nodeparent.getData().trim().equals(context.getString(R.string.quation_emp_salary))) {
                builderbutton.normalText(context.getString(R.string.quation_emp_salary));
            } else if (nodeparent.getData().trim().equals(context.getString(R.string.emp_movement))) {
                builderbutton.normalText(context.getString(R.string.emp_movement));
            } else if (nodeparent.getData().trim().equals(context.getString(R.string.fin_trust))) {
                builderbutton.normalText(context.getString(R.string.fin_trust));
            } else if (nodeparent.getData().trim().equals(context.getString(R.string.loans_granted))) {
                builderbutton.normalText(context.getString(R.string.loans_granted));
            } else if (nodeparent.getData().trim().equals(context.getString(R.string.emp_leave_balance))) {
                builderbutton.normalText(context.getString(R.string.emp_leave_balance));
            } else if (nodeparent.getData().trim().equals(context.getString(R.string.mnu_EMp_Doc))) {
                builderbutton.normalText(context.getString(R.string.mnu_EMp_Doc));
            } else if (nodeparent.getData().trim().equals(context.getString(R.string.dcsn_management))) {
                builderbutton.normalText(context.getString(R.string.dcsn_management));
            } else if (nodeparent.getData().trim().equals(context.getString(R.string.trans_mocmn))) {
                builderbutton.normalText(context.getString(R.string.trans_mocmn));
            } else if (nodeparent.getData().trim().equals(context.getString(R.string.offical_holidays))) {
                builderbutton.normalText(context.getString(R.string.offical_holidays));
            } else if (nodeparent.getData().trim().equals(context.getString(R.string.job_vacancies))) {
                builderbutton.normalText(context.getString(R.string.job_vacancies));
            } else if (nodeparent.getData().trim().equals(context.getString(R.string.mnu_Account_Statement))) {
                builderbutton.normalText(context.getString(R.string.mnu_Account_Statement));
            } else if (nodeparent.getData().trim().equals(context.getString(R.string.dashboard))) {
                builderbutton.normalText(context.getString(R.string.dashboard));
            } else if (nodeparent.getData().trim().equals(context.getString(R.string.mnu_Settings))) {
                builderbutton.normalText(context.getString(R.string.mnu_Settings));
            } else if (nodeparent.getData().trim().equals(context.getString(R.string.mnu_Statistics))) {
                builderbutton.normalText(context.getString(R.string.mnu_Statistics));
            } else if (nodeparent.getData().trim().equals(context.getString(R.string.mnu_Emp_Avail))) {
                builderbutton.normalText(context.getString(R.string.mnu_Emp_Avail));
            } else if (nodeparent.getData().trim().equals(context.getString(R.string.mnu_FeedBack1))) {
                // Matches against mnu_FeedBack1 but displays mnu_FeedBack, so the shown label
                // differs from the stored data.
                builderbutton.normalText(context.getString(R.string.mnu_FeedBack));
            } else if (nodeparent.getData().trim().equals(context.getString(R.string.employee_evaluatuion))) {
                builderbutton.normalText(context.getString(R.string.employee_evaluatuion));
            } else if (nodeparent.getData().trim().equals(context.getString(R.string.mnu_Psswrd_Chang)) || nodeparent.getNodeId() == 901) {
                builderbutton.normalText(context.getString(R.string.mnu_Psswrd_Chang));
            } else if (nodeparent.getData().trim().equals(context.getString(R.string.usr_log_details))) {
                builderbutton.normalText(context.getString(R.string.usr_log_details));
            } else if (nodeparent.getData().trim().equals(context.getString(R.string.mnu_E_Mail))) {
                builderbutton.normalText(context.getString(R.string.mnu_E_Mail));
            } else if (nodeparent.getData().trim().equals(context.getString(R.string.mnu_Fov_Scr))) {
                builderbutton.normalText(context.getString(R.string.mnu_Fov_Scr));
            } else if (nodeparent.getData().trim().equals(context.getString(R.string.mnu_Theme))) {
                builderbutton.normalText(context.getString(R.string.mnu_Theme));
            } else
                builderbutton.normalText(nodeparent.getData());
            // Runs for every node that is not back, including more nodes; ids with no case in
            // getNodeImageResource get its default drawable.
            builderbutton.normalImageRes(BaseActivity.getNodeImageResource(nodeparent.getNodeId()));

        }

        builderbutton.rippleEffect(true);


        builderbutton.textSize(13);


        // A null or empty color string skips parsing. Color.parseColor accepts forms such as
        // #RRGGBB or #AARRGGBB and throws on unrecognised input: #1E88E5 parses, while 1E88E5
        // without the hash falls back to main_menu_colors in the catch.
        if (nodeparent.getNodeColor() != null && !nodeparent.getNodeColor().equalsIgnoreCase("")) {
            try {
                builderbutton.normalColor(Color.parseColor(nodeparent.getNodeColor()));
            } catch (Exception e) {
                builderbutton.normalColorRes(com.jaldeto.oess.R.color.main_menu_colors);

            }
        } else {
            builderbutton.normalColorRes(com.jaldeto.oess.R.color.main_menu_colors);
        }


        // The highlight color is always the sub_menu_colors resource, whatever normal color the
        // node supplied.
        builderbutton.highlightedColorRes(com.jaldeto.oess.R.color.sub_menu_colors);
        // Insets the icon by 30 on each side of the button's image area.
        builderbutton.imagePadding(new Rect(30, 30, 30, 30));

        return builderbutton;
    }

    /**
     * Text Outside Circle Button Builder with Different piece color
     *
     * @return TextOutsideCircleButton.Builder
     */
    public static TextOutsideCircleButton.Builder getTextOutsideCircleButtonBuilderWithDifferentPieceColor(String MenuText) {
        return new TextOutsideCircleButton.Builder()
                .normalImageRes(getImageResource())
                .normalTextRes(R.string.text_outside_circle_button_text_normal)
                .pieceColor(Color.WHITE);
    }

    /**
     * Ham Button Builder
     *
     * @return HamButton.Builder
     */
    public static HamButton.Builder getHamButtonBuilder(String MenuText) {
        // Builds a single-line ham button: the label is the caller's MenuText, the icon is always
        // the launcher mipmap, and height 145 and the primary and accent colors for the normal and
        // pressed states are fixed.
        HamButton.Builder hamButton = new HamButton.Builder();
        hamButton.normalImageRes(R.mipmap.ic_launcher);

        hamButton.normalText(MenuText);

        hamButton.rippleEffect(true);
        // With sub text switched off, only the main label is shown, so callers supply no sub text.
        hamButton.containsSubText(false);
        hamButton.textSize(17);
        hamButton.buttonHeight(145);
        hamButton.normalColorRes(R.color.colorPrimary);
        hamButton.highlightedColorRes(R.color.colorAccent);

        return hamButton;
    }

    /**
     * Ham Button Builder with Different piece color
     *
     * @return HamButton.Builder
     */
    static HamButton.Builder getHamButtonBuilderWithDifferentPieceColor() {
        // Unlike getHamButtonBuilder, this sets both the main text and the sub text from string
        // resources and leaves containsSubText at the library default.
        return new HamButton.Builder()
                .normalImageRes(getImageResource())
                .normalTextRes(R.string.text_ham_button_text_normal)
                .subNormalTextRes(R.string.text_ham_button_sub_text_normal)
                .pieceColor(Color.WHITE);
    }

    /**
     * Get instance of the Singleton class
     *
     * @return BuilderManager
     */
    public static BuilderManager getInstance() {
        // Always returns the same instance, created when the class loads.
        return ourInstance;
    }

    /**
     * Private constructor
     */
    private BuilderManager() {
    }
}
