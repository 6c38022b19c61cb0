/*
 * Builds a full-screen picker for choosing which apps belong in the folder held by
 * AppState.folderView, and applies the choice. createView reads the folder's current apps from the
 * folder view's tag and adds an empty grid, an update button and a loading view. It then starts
 * AppLoadTask: onPreExecute shows the loading view and resets folderItems, doInBackground fills it
 * through ViewUtils.loadFolderItems, and onPostExecute sizes the icons and attaches
 * FolderAppAdapter. The update button calls onUpdateClick, which copies the selected items and
 * either replaces the folder's contents or, with none selected, puts its first app back. All state
 * sits in static fields, so a second createView replaces the views the first one's task and button
 * use.
 */
package com.lw.revolutionarylauncher4.folder;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lw.revolutionarylauncher4.R;
import com.lw.revolutionarylauncher4.model.AppItem;
import com.lw.revolutionarylauncher4.utils.AppState;
import com.lw.revolutionarylauncher4.utils.IconConfig;
import com.lw.revolutionarylauncher4.utils.ViewUtils;
import com.lw.revolutionarylauncher4.utils.WrapContentGridLayoutManager;

import java.util.ArrayList;
import java.util.List;

public class FolderDialog {

    /**
     * Static views set by createView and used by AppLoadTask's callbacks and onUpdateClick; each
     * createView call replaces them.
     */
    private static RecyclerView appGrid;
    private static FolderGridView updateContainer;
    private static RelativeLayout loadingView;
    /**
     * Candidate apps with their selected state; replaced by a new list in onPreExecute and filled
     * in the background.
     */
    private static List<FolderItem> folderItems = new ArrayList<>();
    /**
     * The folder's current apps; when AppState.folderView is null, the list from an earlier picker
     * stays.
     */
    private static List<AppItem> folderApps;

    public static RelativeLayout createView(Context context, Activity activity){

        ViewUtils.setSystemBarColors(activity,"D9000000","D9000000");

        RelativeLayout appFolder = new RelativeLayout(context);
        RelativeLayout.LayoutParams appFolderLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        appFolder.setLayoutParams(appFolderLp);

        //app grid
        appGrid=new RecyclerView(context);
        RelativeLayout.LayoutParams grdLp=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        appGrid.setLayoutParams(grdLp);
        appGrid.setY(0);
        // Bottom padding of 16% of screen width equals the update button's height, so the last row
        // can scroll clear of the button; with clipToPadding off, rows still draw in that padding.
        appGrid.setPadding(0,0,0,(AppState.displayConfig.getScreenWidth()*16)/100);
        appGrid.setBackgroundColor(Color.TRANSPARENT);
        appGrid.setClipToPadding(false);
        appFolder.addView(appGrid);

        if(AppState.folderView != null) {
            folderApps = (List<AppItem>) AppState.folderView.getTag(R.string.TAG_FOLDER_LIST);
        }

        // Added after the grid so the button and loading view draw on top of it.
        appFolder.addView(createUpdateButton(context,activity));
        loadingView= ViewUtils.createLoadingView(context, AppState.displayConfig.getScreenWidth(), AppState.displayConfig.getScreenHeight(),context.getResources().getString(R.string.please_wait),"#80000000","#FFFFFF");
        loadingView.setVisibility(View.GONE);
        appFolder.addView(loadingView);

        // The task's pre and post steps run on the main thread and touch the views made above, so
        // it starts only once they exist.
        new AppLoadTask(context,activity).execute();

        return appFolder;
    }

    private static RelativeLayout createUpdateButton(Context context, Activity activity){

        // The button is 90% of screen width wide and 16% high, e.g. 972 by 172 on a screen 1080
        // wide.
        int actionButtonWidth=(AppState.displayConfig.getScreenWidth()*90)/100;
        int actionButtonHeight=(AppState.displayConfig.getScreenWidth()*16)/100;

        updateContainer=new FolderGridView(context, AppState.displayConfig.getAccentColor());
        RelativeLayout.LayoutParams updateContainerLp=new RelativeLayout.LayoutParams(actionButtonWidth,actionButtonHeight);
        updateContainerLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        updateContainerLp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        updateContainer.setLayoutParams(updateContainerLp);
        updateContainer.setGravity(Gravity.CENTER_VERTICAL);
        updateContainer.setBackgroundColor(Color.TRANSPARENT);

        TextView btnUp= new TextView(context);
        RelativeLayout.LayoutParams btnUpLp=new RelativeLayout.LayoutParams(actionButtonWidth,actionButtonHeight);
        btnUp.setLayoutParams(btnUpLp);
        btnUp.setText(context.getResources().getString(R.string.update));
        btnUp.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);
        ViewUtils.styleText(btnUp, 16, AppState.displayConfig.getTextSize(), "FFFFFF", AppState.displayConfig.getTypeface(),1);

        updateContainer.addView(btnUp);

        updateContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                onUpdateClick(context,activity);
            }
        });

        return updateContainer;

    }

    public static void onUpdateClick(Context context,Activity activity){

        // The folder id from the TAG_FOLDER_ID tag becomes the folder id of every new item.
        String packageName= (String) AppState.folderView.getTag(R.string.TAG_FOLDER_ID);
        String folderName= (String) AppState.folderView.getTag(R.string.TAG_APP_NAME);

        AppState.folderOpen=false;
        // Each selected candidate is copied into a new FolderItem with this folder's id, its
        // activity, package and label.
        List<FolderItem> selectedApps=new ArrayList<>();
        for(int i=0;i<folderItems.size();i++){
            if(folderItems.get(i).isSelected()){
                FolderItem folderItem=new FolderItem();
                folderItem.setFolderId(packageName);
                folderItem.setActivityName(folderItems.get(i).getActivityName());
                folderItem.setPackageName(folderItems.get(i).getPackageName());
                folderItem.setLabel(folderItems.get(i).getLabel());
                selectedApps.add(folderItem);
            }

        }
        // With at least one app picked, the folder's contents are replaced by the selection.
        if(selectedApps.size()>0) {
            FolderActions.replaceFolderContents(context, activity, selectedApps, packageName, folderName);
            // The picker closes over the rebuilt folder panel.
            AppState.popupContainer.removeAllViews();
            AppState.popupContainer.setVisibility(View.GONE);
        }else{
            // With none picked, the first of the folder's apps goes back through addIconToFolder;
            // folderApps must hold at least one item here.
            FolderActions.addIconToFolder(context,activity,folderApps.get(0).getLabel(),folderApps.get(0).getPackageName(),folderApps.get(0).getActivityName(),packageName);
            // folderApps is the list held by the folder view's tag, so clearing it empties that
            // list too.
            folderApps.clear();
            AppState.folderPanel.setVisibility(View.GONE);
            if(AppState.popupContainer!=null) {
                AppState.popupContainer.removeAllViews();
                AppState.popupContainer.setVisibility(View.GONE);
                // The dark background is set back on the container for the next popup.
                AppState.popupContainer.setBackgroundColor(Color.parseColor("#D9000000"));
            }
        }
    }

    /**
     * Loads the candidates off the main thread; onPreExecute runs first and replaces the list that
     * doInBackground then fills.
     */
    private static class AppLoadTask extends AsyncTask<String,Void,String> {

        Context context;
        Activity activity;

        AppLoadTask(Context context,Activity activity){
            this.context=context;this.activity=activity;
        }

        @Override
        protected String doInBackground(String... voids) {

            // Fills folderItems in place on a worker thread, using folderApps.
            ViewUtils.loadFolderItems(context,folderItems,folderApps);

            return null;
        }

        @Override
        protected void onPostExecute(String result){
            //hide loading view
            loadingView.setVisibility(View.GONE);
            //show update button
            updateContainer.setVisibility(View.VISIBLE);
            ViewUtils.setSystemBarColors(activity,"00000000","02000000");

            LinearLayoutManager layoutManager = new WrapContentGridLayoutManager(context,1);
            layoutManager.setOrientation(RecyclerView.VERTICAL);
            appGrid.setLayoutManager(layoutManager);
            // The grid is measured by now; its spacing is 6% of its width, e.g. 64 for a width of
            // 1080.
            int iconSpacing=(appGrid.getMeasuredWidth()*6)/100;

            int[] sideMargins=new int[]{12};
            // Four columns with five gaps: at width 1080, (1080-320)/4 = 190 wide and 190*105/100
            // = 199 high.
            int iconWidth=(appGrid.getMeasuredWidth()-(iconSpacing*5))/4;
            int iconHeight=(iconWidth*105)/100;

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

            // The adapter gets the full screen width, not the measured grid width used for icon
            // sizes.
            FolderAppAdapter adapter=new FolderAppAdapter(context,activity,folderItems,iconStyle,AppState.displayConfig.getScreenWidth());
            appGrid.setAdapter(adapter);



        }

        @Override
        protected void onPreExecute() {
            //hide update button
            updateContainer.setVisibility(View.GONE);
            //show loading view
            loadingView.setVisibility(View.VISIBLE);
            // A new list each run, so onUpdateClick reads only what this run loads.
            folderItems=new ArrayList<>();
            ViewUtils.setSystemBarColors(activity,"80000000","80000000");
        }

    }


}
