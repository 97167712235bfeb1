/*
 * Feeds a list of scanned networks into a list view, where each row shows the network name and a
 * signal icon chosen from its level. The adapter keeps one list reference, which getCount, getItem
 * and getView all read. setWifiArrayList swaps that list and tells the view to redraw. Rows are
 * recycled through a holder kept in each view's tag.
 */
package michael.password.generator.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import michael.password.generator.R;
import michael.password.generator.model.NetworkObject;

public class WifiAdapter extends BaseAdapter
{


    private ArrayList<NetworkObject> wifiArrayList;
    private Activity activity;

    /**
     * Stores the given list as it is, and keeps the activity for its layout inflater and drawable
     * resources.
     */
    public WifiAdapter( ArrayList<NetworkObject> wifiArrayList, Activity activity)
    {
        this.wifiArrayList = wifiArrayList;
        this.activity=activity;
    }

    @Override
    public int getCount()
    {
        return wifiArrayList.size();
    }

    @Override
    public Object getItem( int position )
    {
        return wifiArrayList.get(position);
    }

    @Override
    public long getItemId( int position )
    {
        // The row id is just its index, so ids shift when the list is replaced.
        return position;
    }

    @Override
    public View getView(final int position,  View convertView,  ViewGroup parent )
    {

        final ViewHolder viewHolder;

        // A null convertView means there is no recycled row, so one is inflated and its two child
        // views are cached in a holder; reused rows then skip the lookups.
        if(convertView==null){
            convertView=activity.getLayoutInflater().inflate(R.layout.single_wifi_item,parent,false);

            viewHolder=new ViewHolder();
            viewHolder.imageLevel=convertView.findViewById(R.id.img_level);
            viewHolder.textSsid=convertView.findViewById(R.id.txt_ssid);

            convertView.setTag(viewHolder);


        }else {

            viewHolder=(ViewHolder) convertView.getTag();

        }

        viewHolder.textSsid.setText(wifiArrayList.get(position).getName());


        // The level is a dBm string, parsed again for each test, and the first matching band wins:
        // -40 gives very high and -60 gives high. For -55 the second band matches, while a
        // positive value or anything below -80, such as -85, falls through to very low. A
        // non-numeric level throws NumberFormatException.
        if(Integer.valueOf(wifiArrayList.get(position).getLevel())<=0&&Integer.valueOf(wifiArrayList.get(position).getLevel())>=-40){
            viewHolder.imageLevel.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_action_very_high));
        }else if(Integer.valueOf(wifiArrayList.get(position).getLevel())<=-40&&Integer.valueOf(wifiArrayList.get(position).getLevel())>=-60){
            viewHolder.imageLevel.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_action_high));
        }else if(Integer.valueOf(wifiArrayList.get(position).getLevel())<=-60&&Integer.valueOf(wifiArrayList.get(position).getLevel())>=-70){
            viewHolder.imageLevel.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_action_normal));
        }else if(Integer.valueOf(wifiArrayList.get(position).getLevel())<=-70&&Integer.valueOf(wifiArrayList.get(position).getLevel())>=-80){
            viewHolder.imageLevel.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_action_low));
        }else {
            viewHolder.imageLevel.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_action_very_low));


        }

        return convertView;

    }

    static class ViewHolder{
        public TextView textSsid;
        public ImageView imageLevel;



    }

    public ArrayList<NetworkObject> getWifiArrayList() {
        return wifiArrayList;
    }

    public void setWifiArrayList(ArrayList<NetworkObject> wifiArrayList){

        this.wifiArrayList=wifiArrayList;
        notifyDataSetChanged();
    }
}
