/*
 * Builds the bottom panel of an open folder: a title editor that renames the folder, above a
 * four-column grid of its apps driven by AppGridAdapter. createNamePanel stores the panel in
 * AppState.folderPanel and keeps the editor and its edit icon in static fields, which the touch,
 * focus, editor-action and back-key handlers share to switch between a plain title and an editing
 * look. Confirming a name, by the icon or the keyboard, tags the folder view with it and calls
 * saveName. saveName updates the tile's label, renames the folder through FolderActions, rebinds
 * the tile from AppState.tiles and copies the renamed entries into the panel's app list.
 */
package com.lw.revolutionarylauncher4.folder;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lw.revolutionarylauncher4.R;
import com.lw.revolutionarylauncher4.common.folder.FolderView;
import com.lw.revolutionarylauncher4.model.AppItem;
import com.lw.revolutionarylauncher4.utils.AppState;
import com.lw.revolutionarylauncher4.utils.CustomViewPager;
import com.lw.revolutionarylauncher4.utils.IconConfig;
import com.lw.revolutionarylauncher4.utils.ViewUtils;
import com.lw.revolutionarylauncher4.utils.WrapContentGridLayoutManager;

import java.util.List;

public class FolderPanelBuilder {

    /**
     * Static so the back-key handler and the other listeners reach the current editor and icon;
     * each createNamePanel call replaces both.
     */
    static ImeAwareEditText nameEditor;
    static ImageView editIcon;

    /**
     * Sizes every part from width: at a width of 1080, topMargin is 27, leftMargin is (1080-162)/5
     * = 183 and gridWidth is 1080-135 = 945.
     */
    public static RelativeLayout createNamePanel(final Context context, final Activity activity, final int width, final List<AppItem> apps, final String title, String bgColor, Typeface typeface, int textSize, String textColor, CustomViewPager pager, int page){

        AppState.folderOpen=false;
        ViewUtils.setSystemBarColors(activity,"33000000","33000000");

        //name panel
        int topMargin=width/40;
        int leftMargin=(width-(topMargin*6))/5;
        int gridWidth=(width-(width/8));

        RelativeLayout namePanel=new RelativeLayout(context);
        RelativeLayout.LayoutParams npLp=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
        npLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        npLp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // Top margin of a third of leftMargin and bottom margin of four topMargins, e.g. 61 and
        // 108 at width 1080.
        npLp.setMargins(0,leftMargin/3,0,topMargin*4);
        namePanel.setLayoutParams(npLp);
        // Stored so the add tile's handler and FolderDialog can hide this panel.
        AppState.folderPanel =namePanel;

        RelativeLayout nameEditorContainer=new RelativeLayout(context);
        //lp
        RelativeLayout.LayoutParams necLp=new RelativeLayout.LayoutParams(gridWidth,leftMargin);
        // The title row is gridWidth by leftMargin, e.g. 945 by 183.
        nameEditorContainer.setLayoutParams(necLp);
        namePanel.addView(nameEditorContainer);

        // Editor and icon are a tenth of width tall, e.g. 108.
        int buttonHeight=width/10;
        nameEditor=new ImeAwareEditText(context);
        RelativeLayout.LayoutParams neLp=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,buttonHeight);
        neLp.addRule(RelativeLayout.ALIGN_LEFT);
        neLp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        nameEditor.setLayoutParams(neLp);
        nameEditor.setText(title);
        // Left padding of one and a half topMargins, e.g. 40 at width 1080.
        nameEditor.setPadding((3*topMargin)/2,0,0,0);
        nameEditor.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
        nameEditor.setBackgroundColor(Color.TRANSPARENT);
        nameEditor.setSingleLine(true);
        nameEditor.setMaxLines(1);
        nameEditor.setLines(1);
        nameEditor.clearFocus();

        ViewUtils.styleText(nameEditor, 24, textSize, textColor,typeface, 0);
        nameEditorContainer.addView(nameEditor);

        // Starts unfocusable so the title isn't edited on open; the touch listener makes it
        // focusable, and returning false lets the same touch reach the editor so it can take
        // focus.
        nameEditor.setFocusable(false);
        nameEditor.hasFocus();
        nameEditor.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                v.setFocusable(true);
                v.setFocusableInTouchMode(true);
                return false;
            }

        });
        editIcon=new ImageView(context);
        RelativeLayout.LayoutParams iconLp=new RelativeLayout.LayoutParams(buttonHeight,buttonHeight);
        iconLp.setMargins(0,0,(3*topMargin)/2,0);
        editIcon.setLayoutParams(iconLp);
        editIcon.setImageResource(R.drawable.edit);
        //add layout rules
        iconLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        iconLp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        editIcon.setVisibility(View.INVISIBLE);
        nameEditorContainer.addView(editIcon);

        // Confirm action: saves the text as the folder view's name tag, drops the editing look and
        // saves the name.
        editIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppState.folderView.setTag(R.string.TAG_APP_NAME,nameEditor.getText().toString());//update folder title
                nameEditor.clearFocus();
                nameEditor.setBackgroundColor(Color.TRANSPARENT);
                editIcon.setImageResource(R.drawable.edit);
                editIcon.setVisibility(View.INVISIBLE);
                // Full width with no right margin, undoing the room the focus listener left for
                // the icon.
                RelativeLayout.LayoutParams neLp=new RelativeLayout.LayoutParams(width,buttonHeight);
                neLp.setMargins(0,0,0,0);
                neLp.addRule(RelativeLayout.ALIGN_LEFT);
                neLp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                nameEditor.setLayoutParams(neLp);
                saveName(context,apps, nameEditor);
                // Focusable again so a later touch can reopen editing.
                nameEditor.setFocusable(true);
                nameEditor.setFocusableInTouchMode(true);
            }
        });

        nameEditor.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                // On focus the editor keeps a right margin of two button heights, e.g. 216, for
                // the icon, which switches to the right-arrow image.
                if(hasFocus){
                    RelativeLayout.LayoutParams neLp=new RelativeLayout.LayoutParams(width,buttonHeight);
                    neLp.setMargins(0,0,2*buttonHeight,0);
                    neLp.addRule(RelativeLayout.ALIGN_LEFT);
                    neLp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                    nameEditor.setLayoutParams(neLp);
                    editIcon.setVisibility(View.VISIBLE);
                    editIcon.setImageResource(R.drawable.right);
                    nameEditor.setBackgroundColor(Color.parseColor("#33FFFFFF"));
                }else{
                    nameEditor.setBackgroundColor(Color.TRANSPARENT);
                    editIcon.setImageResource(R.drawable.edit);
                    editIcon.setVisibility(View.INVISIBLE);
                    nameEditor.setEnabled(true);

                }

            }
        });

        nameEditor.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                boolean handled = false;
                // An Enter key event or the IME done action confirms the name the same way the
                // icon does.
                if (keyEvent != null && (keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER) || i == EditorInfo.IME_ACTION_DONE) {
                    nameEditor.clearFocus();
                    editIcon.setVisibility(View.INVISIBLE);
                    editIcon.setImageResource(R.drawable.edit);
                    AppState.folderView.setTag(R.string.TAG_APP_NAME,nameEditor.getText().toString());//update folder title
                    saveName(context,apps, nameEditor);
                    nameEditor.setBackgroundColor(Color.TRANSPARENT);
                }
                // Returns false even after saving, so the editor's default action handling still
                // runs.
                return handled;
            }
        });

        RecyclerView panelGrid=new RecyclerView(context);
        LinearLayout.LayoutParams rvLp=new LinearLayout.LayoutParams(gridWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
        panelGrid.setLayoutParams(rvLp);
        // The grid sits leftMargin down, below the title row of that height, with the same bottom
        // padding.
        panelGrid.setY(leftMargin);
        panelGrid.setPadding(0,0,0,leftMargin);
        namePanel.addView(panelGrid);

        // Spacing is 5% of gridWidth; with four columns and five gaps, gridWidth 945 gives spacing
        // 47, icon width (945-235)/4 = 177 and height 177*170/100 = 300.
        int iconSpacing=(gridWidth*5)/100;

        int[] sideMargins=new int[]{12};
        int iconWidth=(gridWidth-(iconSpacing*5))/4;
        int iconHeight=(iconWidth*170)/100;

        IconConfig iconStyle=new IconConfig();
        iconStyle.setWidth(iconWidth);
        iconStyle.setHeight(iconHeight);
        iconStyle.setIconDesign("ICON_DESIGN_NORMAL_STYLE");
        iconStyle.setScreenHeight(AppState.displayConfig.getScreenHeight());
        iconStyle.setIconWidthPercent(90);
        iconStyle.setIconHeightPercent(90);
        iconStyle.setImageWidthPercent(70);
        iconStyle.setImageHeightPercent(70);

        iconStyle.setTextSize(AppState.displayConfig.getTextSize());
        iconStyle.setTextColor(AppState.displayConfig.getTextColor());
        iconStyle.setTypeface( AppState.displayConfig.getTypeface());
        iconStyle.setBadgeColor(AppState.displayConfig.getBadgeColor());
        iconStyle.setBadgeTextColor(AppState.displayConfig.getBadgeTextColor());
        iconStyle.setIconShape(AppState.displayConfig.getIconShape());
        iconStyle.setShowLabel(true);

        iconStyle.setOffsetX(0);
        iconStyle.setOffsetY(0);
        iconStyle.setLabelPadding(0);

        iconStyle.setMargins(sideMargins);
        iconStyle.setShowBadge(true);

        iconStyle.setShowShadow(false);
        iconStyle.setEditMode(false);

        // Half the spacing becomes each tile's left margin; the adapter appends its ADD tile to
        // apps, the same list saveName later rewrites.
        AppGridAdapter adapter=new AppGridAdapter(context, activity,apps,AppState.displayConfig.getScreenWidth(),iconStyle,(iconSpacing)/2);
        panelGrid.setAdapter(adapter);

        // The 4 matches the four columns the icon width was worked out for.
        LinearLayoutManager layoutManager = new WrapContentGridLayoutManager(context, 4);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        panelGrid.setLayoutManager(layoutManager);

        Animation bottomUp = AnimationUtils.loadAnimation(context, R.anim.bottom_up);
        namePanel.startAnimation(bottomUp);

        return namePanel;

    }

    /**
     * Editor that drops the editing look when the back key arrives before the keyboard acts; it
     * works on the static nameEditor and editIcon rather than on itself.
     */
    @SuppressLint("AppCompatCustomView")
    public static class ImeAwareEditText extends EditText {
        public ImeAwareEditText(Context context) {
            super(context);
        }

        @Override
        public boolean onKeyPreIme(int keyCode, KeyEvent event) {

            if (keyCode == KeyEvent.KEYCODE_BACK) {
                nameEditor.clearFocus();
                nameEditor.setBackgroundColor(Color.TRANSPARENT);
                editIcon.setImageResource(R.drawable.edit);
                editIcon.setVisibility(View.INVISIBLE);
            }

            // Returning false leaves the back key to its normal handling, such as closing the
            // keyboard.
            return false;
        }
    }

    /**
     * apps must be non-empty, since the folder id comes from its first item.
     */
    private static void saveName(Context context, List<AppItem> apps, EditText editText){

        // The tile label changes only when the folder view has exactly two children and the second
        // is a TextView.
        if(((RelativeLayout)AppState.folderView).getChildCount()==2){
            if(((RelativeLayout)AppState.folderView).getChildAt(1) instanceof  TextView) {
                TextView nameText = (TextView) ((RelativeLayout) AppState.folderView).getChildAt(1);
                nameText.setText(editText.getText().toString());
                nameText.setEllipsize(TextUtils.TruncateAt.END);
            }
        }

        // Renames by the first app's folder id before the tile is rebound from AppState.tiles.
        FolderActions.renameFolder(context,apps.get(0).getFolderId(),editText.getText().toString());
        // The tile takes the renamed folder, so its tags name the folder by its new id.
        int tile = (int) AppState.folderView.getTag(R.string.TAG_ICON_NUM);
        ((FolderView) AppState.folderView).bind((IconConfig) AppState.folderView.getTag(R.string.TAG_ICON_SPEC),
                AppState.tiles.get(tile));
        // The open panel's apps take the renamed entries too; its trailing ADD item stays.
        List<AppItem> renamed = AppState.tiles.get(tile).getFolderItems();
        // Overwrites the first renamed.size() entries, so apps must hold at least that many items.
        for (int i = 0; i < renamed.size(); i++) {
            apps.set(i, renamed.get(i));
        }

    }
}
