/*
 * Shows running app processes in a list and lets the user end one from each row. loadprocess asks
 * the activity manager for the running processes, drops those whose names match the filter, and
 * fills three parallel lists: names, icons and pids. getCount and getView read those lists by row
 * position. A row's button ends the process by pid and by name, then reloads the lists and
 * invalidates the list view so it redraws.
 */
package com.fenrelia.mel.processkiller;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

public class MyAdapter extends BaseAdapter {
    Context context;

    List<ActivityManager.RunningAppProcessInfo> runningAppProcesses;
    ActivityManager activitymanager;

    /**
     * names, pids and icons are filled together in loadprocess, so index i in each list refers to
     * the same process.
     */
    List<String> names = new ArrayList<String>();
    List<Integer>pids = new ArrayList<Integer>();
    Drawable ico ;
    List<Drawable> icons = new ArrayList<Drawable>();
    /**
     * Static and assigned in the constructor; getView needs it set before any row is drawn.
     */
    private static LayoutInflater inflater = null;
    ContextCompat contextCompat ;
    public MyAdapter(Context mainActivity) {

        context = mainActivity;

        // Needs context already assigned, since loadprocess gets its system services from it.
        loadprocess();

        inflater = (LayoutInflater) context

                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }



    @Override

    public int getCount() {

        // The row count comes from pids, which always has the same length as names and icons.
        return pids.size();

    }



    @Override

    public Object getItem(int position) {

        // Returns the boxed position itself, not a process entry.
        return position;

    }



    @Override

    public long getItemId(int position) {

        return position;

    }

    public class Holder

    {

        TextView name;

        ImageView icon;

        ImageButton kill ;

    }

    @Override

    public View getView(final int position, View convertView, ViewGroup parent) {

        Holder holder=new Holder();

        View rowView;

        // A new row is inflated on every call and convertView is not used, so the Holder lives
        // only for this call.
        rowView = inflater.inflate(R.layout.item, null);

        holder.name=rowView.findViewById(R.id.name);

        holder.icon=rowView.findViewById(R.id.icon);

        holder.kill =rowView.findViewById(R.id.kill);

        holder.name.setText(names.get(position));

        holder.icon.setImageDrawable(icons.get(position));

        holder.kill.setOnClickListener(
                new View.OnClickListener() {

                    @Override

                    public void onClick(View v) {

                        // Ends the process by pid, then passes the process name to
                        // killBackgroundProcesses as a package name; any exception there is shown
                        // in a toast.
                        android.os.Process.killProcess(pids.get(position));

                        try { activitymanager.killBackgroundProcesses(names.get(position)); }catch (Exception e)

                        { Toast.makeText(context,"Killer  "+e.toString(), Toast.LENGTH_SHORT).show();}

                        // Reloading rebuilds all three lists, so rows shift to match the processes
                        // still running.
                        loadprocess();
                        notifyDataSetInvalidated();

                    }

                });



        return rowView;

    }



    public void loadprocess() {



        activitymanager =(ActivityManager)context.getSystemService(
                Context.ACTIVITY_SERVICE);
        runningAppProcesses = activitymanager.getRunningAppProcesses();

        names.clear();
        pids.clear();
        icons.clear();
        // Invalidated after clearing and before refilling, so the view doesn't keep drawing the
        // old entries.
        this.notifyDataSetInvalidated();

        for (ActivityManager.RunningAppProcessInfo runningAppProcess : runningAppProcesses) {

            String n = runningAppProcess.processName;

            // Skip system, vendor and this app's own processes
            if(n.indexOf("android.")<0 && n.indexOf(".google.")<0 &&
                    !n.equalsIgnoreCase("system") && n.indexOf("wssyncmldm")<0
                    && n.indexOf("com.broadcom.bt.")<0 && n.indexOf("android.process")<0
                    && n.indexOf("fenrelia.mel")<0 && n.indexOf("com.sec.phone")<0){
                try{

                    // Looks up the icon by treating the process name as a package name, which
                    // throws if no package has that name.
                    ico = context.getPackageManager().getApplicationIcon(runningAppProcess.processName);


                } catch(Exception e) {

                    Log.i("Excep ico", " ico icooo " + e.toString());

                    ico = context.getPackageManager().getDefaultActivityIcon();

                }

                names.add(runningAppProcess.processName);

                // When the icon lookup fails, ico is the package manager's default icon.
                icons.add(ico);

                pids.add(runningAppProcess.pid);

            }}


    }

}
