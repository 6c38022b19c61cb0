/*
 * Feeds a RecyclerView grid of a folder's apps, ending with an add tile whenever the list it gets
 * is non-empty. The constructor appends an item of type "ADD" to the caller's own list,
 * getItemViewType maps that item to view type 1 and all others to 0, and onCreateViewHolder builds
 * the matching holder. Binding takes icons from AppState.customIcons or ViewUtils and badges from
 * AppState.badgeCounts, and stores label, package, activity and position as view tags. The click
 * handlers read those tags back to launch the app or open a popup menu. Removing the ADD item in a
 * handler changes the caller's list too.
 */
package com.lw.revolutionarylauncher4.folder;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.lw.revolutionarylauncher4.R;
import com.lw.revolutionarylauncher4.model.AppItem;
import com.lw.revolutionarylauncher4.widget.AppIconView;
import com.lw.revolutionarylauncher4.utils.AppState;
import com.lw.revolutionarylauncher4.utils.IconConfig;
import com.lw.revolutionarylauncher4.utils.PlayerLaunchConfig;
import com.lw.revolutionarylauncher4.utils.ViewUtils;

import java.util.List;

public class AppGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The caller's list itself, not a copy: the constructor appends the ADD item here and the
     * click handlers remove it here.
     */
    private final List<AppItem> apps;
    private final IconConfig iconStyle;
    /**
     * mode is only passed on to AppPopupBuilder.createMenu; leftMargin becomes the left margin of
     * every tile, app or add.
     */
    private final int mode,leftMargin;
    private final Context context;
    private final Activity activity;

    public AppGridAdapter(Context context, Activity activity, List<AppItem> apps, int mode, IconConfig iconStyle, int leftMargin){

        this.context=context;
        this.activity=activity;
        this.apps=apps;
        this.iconStyle=iconStyle;
        this.mode=mode;
        this.leftMargin=leftMargin;

        // the trailing "ADD" item shows the add button
        if(apps.size()>0){
            // Checking the last item keeps a second adapter over the same list from appending a
            // second ADD item; an empty list gets none, so its grid shows nothing.
            if("ADD".equals(apps.get(apps.size()-1).getType())==false){
                apps.add(new AppItem(0,null,null,null,"ADD",null,null));
            }
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // View type 0 is an app tile; any other value gets the add tile.
        if(viewType==0) {
            AppIconView folderView = createAppView();
            return new AppViewHolder(folderView);
        }else{
            RelativeLayout folderView = createAddView();
            return new AddViewHolder(folderView);
        }

    }

    /**
     * Builds an app tile of iconStyle width by height; icon, label and badge are filled in later
     * by onBindViewHolder.
     */
    private AppIconView createAppView(){

        //create grid view
        AppIconView dummyView= new AppIconView(context,iconStyle,"GRID_TYPE",iconStyle.getWidth());
        //set background
        dummyView.setBackgroundColor(Color.TRANSPARENT);
        //set lp
        RelativeLayout.LayoutParams dummyViewLp=new RelativeLayout.LayoutParams(iconStyle.getWidth(),iconStyle.getHeight());
        dummyView.setLayoutParams(dummyViewLp);
        // The margin is set on the params object the view already holds, so it still applies at
        // the next layout pass.
        dummyViewLp.setMargins(leftMargin,0,0,0);

        return dummyView;

    }

    /**
     * Builds the add tile as a container the size of an app tile with one ImageView as child 0,
     * which AddViewHolder picks up by that index.
     */
    private RelativeLayout createAddView(){

        //create grid view
        RelativeLayout dummyView= new RelativeLayout(context);

        //set lp
        RelativeLayout.LayoutParams dummyViewLp=new RelativeLayout.LayoutParams(iconStyle.getWidth(),iconStyle.getHeight());
        dummyView.setLayoutParams(dummyViewLp);
        dummyViewLp.setMargins(leftMargin,0,0,0);

        ImageView icon=new ImageView(context);
        // The icon is square, iconStyle width on both sides, inside a container of full tile
        // height.
        RelativeLayout.LayoutParams iconLp = new RelativeLayout.LayoutParams(iconStyle.getWidth(), iconStyle.getWidth());
        icon.setLayoutParams(iconLp);
        // Padding is twice the icon padding, e.g. 8 on each side for an icon padding of 4.
        int p=(iconStyle.getIconPadding()*2);
        icon.setPadding(p,p,p,p);
        // Hidden until onBindViewHolder makes it visible for the ADD item.
        icon.setVisibility(View.GONE);
        icon.setImageResource(R.drawable.add);
        icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Drops the ADD item from the shared list, hides the folder panel and puts
                // FolderDialog's picker into the popup container.
                if("ADD".equals(apps.get(apps.size()-1).getType()))
                    apps.remove(apps.size()-1);

                AppState.folderPanel.setVisibility(View.GONE);
                AppState.popupContainer.addView(FolderDialog.createView(context,activity));
                AppState.popupContainer.setVisibility(View.VISIBLE);

            }
        });
        dummyView.addView(icon);

        return dummyView;

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        // Uses the holder's current adapter position; a NO_POSITION value of -1 fails the range
        // check and binds nothing.
        final int pos=holder.getAdapterPosition();

        if(apps!=null&&pos>=0&&pos<apps.size()) {

            if("ADD".equals(apps.get(pos).getType())==false) {
                //get item for this position
                AppViewHolder appHolder = (AppViewHolder) holder;
                //set icon
                if(AppState.customIcons!=null&&AppState.customIcons.get(apps.get(pos).getActivityName()+"##"+apps.get(pos).getPackageName())!= null){
                    appHolder.appView.setIcon(AppState.customIcons.get(apps.get(pos).getActivityName()+"##"+apps.get(pos).getPackageName()));
                }else{
                    appHolder.appView.setIcon(ViewUtils.getAppIcon(context,apps.get(pos).getActivityName(),apps.get(pos).getPackageName(),null,null));
                }

                //set label
                appHolder.appView.setLabel(apps.get(pos).getLabel());

                //set badge count
                int val = 0;
                // An app with no entry in AppState.badgeCounts, or no map at all, counts as 0.
                if (AppState.badgeCounts != null && AppState.badgeCounts.get(apps.get(pos).getPackageName()) != null) {
                    val = AppState.badgeCounts.get(apps.get(pos).getPackageName());
                }

                // A zero count only touches the view when it shows a badge, so a recycled tile
                // sheds a stale badge.
                if (val == 0) {
                    if (appHolder.appView.getIconBadgeCount() > 0) {
                        appHolder.appView.setIconBadgeCount(val);
                    }
                } else {
                    appHolder.appView.setIconBadgeCount(val);
                }

                // AppViewHolder's click handlers read these tags back, so every bound app tile
                // needs all four.
                holder.itemView.setTag(R.string.TAG_APP_NAME,apps.get(pos).getLabel());
                holder.itemView.setTag(R.string.TAG_APP_PACKAGE_NAME,apps.get(pos).getPackageName());
                holder.itemView.setTag(R.string.TAG_APP_ACTIVITY_NAME,apps.get(pos).getActivityName());
                holder.itemView.setTag(R.string.TAG_POSITION,pos);
            }else{
                AddViewHolder addHolder=(AddViewHolder)holder;
                addHolder.addIcon.setVisibility(View.VISIBLE);
            }

        }

    }

    @Override
    public int getItemCount() { return apps.size(); }

    @Override
    public int getItemViewType(int position) {
        // Only the ADD type gives view type 1, the pairing onCreateViewHolder relies on.
        if ("ADD".equals(apps.get(position).getType())) {
            return 1;
        }
        return 0;
    }

    /**
     * Holder for app tiles; it is its own click and long-click listener and reads the app from the
     * tags set during binding.
     */
    public class AppViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener,View.OnLongClickListener {

        AppIconView appView;

        AppViewHolder(AppIconView itemView) {
            super(itemView);
            appView=itemView;
            this.itemView.setOnClickListener(this);
            this.itemView.setOnLongClickListener(this);
        }

        @Override
        public void onClick(View view){
            // Removes a trailing ADD item before launching; the list must be non-empty here for
            // get to succeed.
            if("ADD".equals(apps.get(apps.size()-1).getType()))
                apps.remove(apps.size()-1);
            String label = (String)view.getTag(R.string.TAG_APP_NAME);
            String packageName = (String)view.getTag(R.string.TAG_APP_PACKAGE_NAME);
            String activityName = (String)view.getTag(R.string.TAG_APP_ACTIVITY_NAME);
            ViewUtils.hideKeyboard(activity);
            if(AppState.popupContainer!=null) {
                AppState.popupContainer.removeAllViews();
                AppState.popupContainer.setVisibility(View.GONE);
            }
            // Builds a non-shortcut launch from the tagged names and launches with the animation
            // from AppState.displayConfig.
            PlayerLaunchConfig config = new PlayerLaunchConfig();
            config.setLabel(label);
            config.setPackageName(packageName);
            config.setActivityName(activityName);
            config.setShortcut(false);
            ViewUtils.launchApp(context, activity, config,AppState.displayConfig.getLaunchAnimation());
        }

        @Override
        public boolean onLongClick(View view){

                // The trailing ADD item goes once; a later long press in the open panel finds it
                // gone and keeps the apps.
                if("ADD".equals(apps.get(apps.size()-1).getType()))
                    apps.remove(apps.size()-1);
                // The position tagged at bind time picks the app handed to the popup menu along
                // with the list size.
                int pos = (int)view.getTag(R.string.TAG_POSITION);
                ViewUtils.hideKeyboard(activity);
                // Clears the container first so the menu becomes its only child.
                AppState.popupContainer.removeAllViews();
                View appMenu=AppPopupBuilder.createMenu(context,activity,mode,iconStyle.getIconDesign(),apps.get(pos),iconStyle.getTypeface(),apps.size(),pos,(RelativeLayout) view,iconStyle.getWidth(),iconStyle.getTextColor());
                AppState.popupContainer.addView(appMenu);
                AppState.popupContainer.setVisibility(View.VISIBLE);

            // Returning true consumes the long press, so no click follows it.
            return true;
        }

    }

    /**
     * Holder for the add tile; it expects createAddView's ImageView as child 0.
     */
    public class AddViewHolder extends RecyclerView.ViewHolder  {

         ImageView addIcon;

        AddViewHolder(RelativeLayout addItemView) {
            super(addItemView);
            addIcon = (ImageView)addItemView.getChildAt(0);
        }


    }
}
