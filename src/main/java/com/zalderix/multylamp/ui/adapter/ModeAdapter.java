/*
 * Shows lighting modes for the lamps pending in LampManager. The eight built-in modes come first,
 * taken from fixed icon, name and description lists, followed by the self-defined modes stored for
 * the first lamp's type. Rows pass this adapter to ImageClickListener and ImageLongClickListener,
 * and the dialogs pass it to their callbacks. selectMode, showLightnessAlert and showItemMenu are
 * package-visible for those classes. selectMode and addSelfDefine write the chosen mode id into
 * every pending lamp, and binding compares each row's mode id with the first lamp's to decide
 * which row looks active.
 */
package com.zalderix.multylamp.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.MyApplication;
import com.d.a.ImageCache;
import com.zalderix.multylamp.WIFI_Multy_CDB4.R;
import com.zalderix.multylamp.core.DatabaseManager;
import com.zalderix.multylamp.core.ImageCacheHolder;
import com.zalderix.multylamp.core.LampManager;
import com.zalderix.multylamp.entity.ImageSelfDefine007;
import com.zalderix.multylamp.entity.JColor;
import com.zalderix.multylamp.entity.Lamp;
import com.zalderix.multylamp.service.DataService;
import com.zalderix.multylamp.ui.fragment.ItemPicFragment;
import com.c.a.util.FileUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.music.service.MusicPlayService;

import java.util.ArrayList;
import java.util.List;

public class ModeAdapter extends RecyclerView.Adapter<ModeAdapter.ModeViewHolder> {

    /**
     * These are three parallel lists for the built-in modes: row i (0 to 7) uses entry i of each
     * list and selects mode id i+1.
     */
    List<Integer> icons=new ArrayList<>();
    private List<String> names=new ArrayList<>();
    private List<String> descriptions=new ArrayList<>();
    public ImageCache imageLoader;
    /**
     * This is the same list object as LampManager.pendingLamps, not a copy. The first lamp is the
     * reference for type, on state and current mode, so the constructor and binding need at least
     * one lamp.
     */
    List<Lamp> lamps;
    /**
     * Self-defined modes are shown after the built-ins. addSelfDefine appends to this list and
     * uses its last element's id as the base for the next id.
     */
    List<ImageSelfDefine007> selfDefineModes;

    MusicPlayService musicService;
    Context context;

    public ModeAdapter(Context context) {
        this.context=context;
        lamps= LampManager.pendingLamps;
        // Needs an Activity context whose Application is a MyApplication, or these casts fail.
        musicService=((MyApplication)(((Activity)context).getApplication())).getMusicService();
        imageLoader= ImageCacheHolder.getCache(context.getApplicationContext());
        imageLoader.setBitmapConfig(Bitmap.Config.RGB_565);
        com.d.a.DbManager db= DatabaseManager.getInstance().getDatabase(context);

        try {
            // Loads only the modes saved for the first lamp's type, ordered by modeId.
            selfDefineModes=db.findAll(Selector.from(ImageSelfDefine007.class).where("lampType", "=", lamps.get(0).getType()).orderBy("modeId",false));

        } catch (DbException e) {
            e.printStackTrace();
        }

        // A failed or null query leaves an empty list, so later code can use it without null
        // checks.
        if (selfDefineModes==null){
            Log.i("","image007List == null");
            selfDefineModes=new ArrayList<>();
        }

        icons.add(R.drawable.mode_candle);
        icons.add(R.drawable.mode_warm);
        icons.add(R.drawable.mode_sunlight);
        icons.add(R.drawable.mode_snow);
        icons.add(R.drawable.mode_dream);
        icons.add(R.drawable.mode_relax);
        icons.add(R.drawable.mode_reading);
        icons.add(R.drawable.mode_work);

        names.add("Candle light");
        names.add("Warm light");
        names.add("Natural white");
        names.add("Snow white");
        names.add("Sleep");
        names.add("Relax");
        names.add("Reading");
        names.add("Work");

        descriptions.add("Candle-light waving");
        descriptions.add("Warm and light");
        descriptions.add("Warm sunshine");
        descriptions.add("Cold and light");
        descriptions.add("Good dream");
        descriptions.add("Have a rest");
        descriptions.add("Traveling in books");
        descriptions.add("Focus attention");

    }

    /**
     * Applies built-in mode position+1 to every pending lamp. For each lamp it sets state 2, the
     * mode id and on, then sends command 165 with the lamp id and mode id to the lamp's IP. For
     * example, position 2 gives every lamp mode 3, the Natural white row.
     */
    void selectMode(int position) {

        for (int i=0;i<lamps.size();i++){
            Lamp currentLamp=lamps.get(i);
            currentLamp.setState(2);
            currentLamp.setModeId(position+1);
            currentLamp.setOn(true);

            DataService.getInstance().send(context, currentLamp.getIp(), 165,currentLamp.getLampId(),currentLamp.getModeId());
        }

        // The first lamp's mode becomes ItemPicFragment's default. The rows are then rebound so
        // the gray overlay moves, and the options menu is rebuilt.
        ItemPicFragment.defaultModeId=lamps.get(0).getModeId();
        notifyDataSetChanged();
        
        ((Activity)context).invalidateOptionsMenu();
    }
    
    void showLightnessAlert(final int position) {

        // A two-button dialog that can close only through a button. The callbacks are given in the
        // same order as the button texts, so Cancel maps to DismissCallback and OK maps to
        // ApplyCallback, which carries the mode position.
        final com.b.b.d.MessageDialog alert=new com.b.b.d.MessageDialog(context);
        alert.setTitleVisible(false);
        alert.setContent(context.getString(R.string.ToMuchLightnessAlert));
        alert.setCanceledOnTouchOutside(false);
        alert.setButtonCount(2);
        alert.setButtonTexts(context.getString(R.string.Cancel), context.getString(R.string.OK));
        alert.setButtonCallbacks(new DismissCallback(this, alert), new ApplyCallback(this, position, alert));

        alert.show();
    }

    /**
     * Offers a single entry at index 0. DeleteImageListener receives the choice together with
     * mode and the dialog.
     */
    void showItemMenu(final ImageSelfDefine007 mode) {

        ArrayList<com.b.b.a.DialogMenuItem> items = new ArrayList<com.b.b.a.DialogMenuItem>();

        items.add(new com.b.b.a.DialogMenuItem("Delete this item",0));

        final com.b.b.d.ListDialog dialog = new com.b.b.d.ListDialog(context, items);

        com.b.a.a.FadeInDownAnimator showAnimation = new com.b.a.a.FadeInDownAnimator();
        com.b.a.b.FadeOutDownAnimator dismissAnimation = new com.b.a.b.FadeOutDownAnimator();

        // change the dialog style
        dialog.setTitleText("Please Choose");
        dialog.setShowAnimation(showAnimation);
        // change the dialog animation
        dialog.setDismissAnimation(dismissAnimation);
        dialog.show();

        dialog.setOnMenuItemClickListener(new DeleteImageListener(this,mode,dialog));
    }

    @Override
    public void onBindViewHolder(ModeViewHolder viewHolder, final int position) {
        Log.i("","position:"+position);
        // Positions past the built-ins map into selfDefineModes. With 8 icons, position 9 is
        // selfDefineModes index 1.
        if(position>=icons.size()){

                final ImageSelfDefine007 mode=selfDefineModes.get(position-icons.size());

            Log.i("","db img path:"+mode.getImagePath());

                // The picture is loaded from the mode's saved image file path.
                imageLoader.display(viewHolder.imageView,mode.getImagePath());
                String name1=mode.getName1();
                // Stored names may be null, so fixed defaults fill them.
                if (name1==null)name1="Self Define";
                String name2=mode.getName2();
                if (name2==null)name2="Define Your own";

                viewHolder.nameView.setText(name1);
                viewHolder.descriptionView.setText(name2);

                // Only self-defined rows get the long-press menu.
                viewHolder.rootView.setOnLongClickListener(new ImageLongClickListener(this,position,mode));

        } else {
            // A holder reused from a self-defined row loses that row's long-press menu.
            viewHolder.rootView.setOnLongClickListener(null);
            viewHolder.imageView.setImageResource(icons.get(position));
            viewHolder.nameView.setText(names.get(position));
            viewHolder.descriptionView.setText(descriptions.get(position));
        }

        // Names and descriptions are set but then always hidden, so each row shows only its image
        // and the overlay.
        viewHolder.nameView.setVisibility(View.GONE);
        viewHolder.descriptionView.setVisibility(View.GONE);

        // A row is active only while the first lamp is on and the lamp's mode id equals the row's
        // mode id. For a self-defined row that is its stored modeId; for a built-in row it is
        // position+1. For example, with lamp mode 3 on, only row 2 loses the overlay; with the
        // lamp off, every row is grayed.
        if ((position>=icons.size() && lamps.get(0).isOn() && selfDefineModes.get(position-icons.size()).getModeId()==lamps.get(0).getModeId())
                || (position+1==(lamps.get(0).getModeId()) && lamps.get(0).isOn())){//active mode is shown without the gray overlay
            viewHolder.grayView.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.grayView.setVisibility(View.VISIBLE);
        }

        // The click listener is set on every bind so that it carries the current position.
        viewHolder.rootView.setOnClickListener(new ImageClickListener(this,position));
    }

    /**
     * Registers a new self-defined mode. It gives the mode an id, the first lamp's type and a PNG
     * path in the files directory, and makes it every pending lamp's mode, then saves it on a
     * background thread.
     */
    public void addSelfDefine(ImageSelfDefine007 mode) {
        for (int i=0;i<selfDefineModes.size();i++){
            Log.i("","self define mode id:"+selfDefineModes.get(i).getModeId());
        }
        int modeId;
        // The next id is one past the last listed mode, or 100 when this lamp type has none.
        if (selfDefineModes.size()>0) modeId=selfDefineModes.get(selfDefineModes.size()-1).getModeId()+1;
        else modeId=100;
        // Mode ids are unique over every lamp type, as JColor.modeId is that table's key.
        try {
            // The highest id stored for any type also bounds the new id. An empty list with a
            // table maximum of 104 gives 105; a last listed id of 107 with a table maximum of 107
            // gives 108.
            ImageSelfDefine007 highest=DatabaseManager.getInstance().getDatabase(context).findFirst(Selector.from(ImageSelfDefine007.class).orderBy("modeId",true));
            if (highest!=null) modeId=Math.max(modeId,highest.getModeId()+1);
        } catch (DbException e) {
            e.printStackTrace();
        }

        mode.setModeId(modeId);
        mode.setLampType(lamps.get(0).getType());

        // Each color row is tagged with the same id, so it refers to this mode.
        List<JColor> colors=mode.getJColors();
        for (int i=0;i<colors.size();i++){
            colors.get(i).setModeId(mode.getModeId());
        }

        // For lamp type 3 and mode 105, the file name is LampManager.dirty followed by
        // -type3_mode105.png.
        String fileName= LampManager.dirty +"-type"+mode.getLampType()+"_mode"+ mode.getModeId()+".png";
        String filePath= FileUtils.getFilesDirPath(context)+"/"+fileName;

        mode.setImagePath(filePath);

        // The mode is listed and becomes each pending lamp's mode before SaveImageTask starts on a
        // new thread with the mode and its colors.
        selfDefineModes.add(mode);

        for (int i=0;i<lamps.size();i++){
            lamps.get(i).setModeId(mode.getModeId());
        }

        new Thread(new SaveImageTask(this, mode, colors)).start();
    }

    @Override
    public int getItemCount() {
        Log.i("","image007List.size():"+selfDefineModes.size());
        // The built-in rows always come first, then one row for each self-defined mode.
        return icons.size()+selfDefineModes.size();
    }

    @Override
    public ModeViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View rootView = LayoutInflater.from(
                viewGroup.getContext()).inflate(R.layout.list_item, viewGroup, false);
        return new ModeViewHolder(rootView);
    }

    Handler handler=new RefreshHandler(this);
    public static class ModeViewHolder extends RecyclerView.ViewHolder {

        public final TextView nameView;
        public final TextView descriptionView;
        public final ImageView imageView;
        public final View grayView;
        public final View rootView;

        public ModeViewHolder(View rootView) {
            super(rootView);
            this.rootView=rootView;
            // The image view id comes from the support design library's R, while the text and
            // overlay ids come from the app's R.
            this.imageView = rootView.findViewById(android.support.design.R.id.image);
            this.nameView= rootView.findViewById(R.id.info1);
            this.descriptionView= rootView.findViewById(R.id.info2);
            this.grayView= rootView.findViewById(R.id.gray);
        }

    }

}
