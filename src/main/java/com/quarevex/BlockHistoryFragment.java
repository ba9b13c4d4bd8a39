/*
 * Shows the block-log rows from BlacklistDAO in a RecyclerView and lets the user delete one
 * through a confirmation dialog. onCreateView binds the views with ButterKnife and creates the DAO
 * and helper objects that every later call relies on, so it must run before onStart. Each onStart
 * and each confirmed delete goes through checkEmptyState, which calls callData to reread every log
 * row into a fresh CallLogAdapter and then shows either the list or the empty-state layout. The
 * adapter hands a row back through show, which opens the delete dialog for it.
 */
package com.quarevex;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.adapter.CallLogAdapter;
import com.amulyakhare.textdrawable.TextDrawable;
import com.amulyakhare.textdrawable.util.ColorGenerator;
import com.lanmeVo.CheckEverything;
import com.database.Blacklist;
import com.database.BlacklistDAO;
import com.pikoappstudio.blacklistcallblocker.FacebookAd;
import com.pikoappstudio.blacklistcallblocker.R;
import com.pojo.Info;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;

public class BlockHistoryFragment extends Fragment implements CallLogAdapter.CallBack{
    /**
     * Filled by ButterKnife.bind in onCreateView and null before that.
     */
    @BindView(R.id.recycler_view)RecyclerView recyclerView;
    BlacklistDAO blacklistDAO;
    /**
     * Replaced by the DAO's list on every callData, so the empty list made in onCreateView only
     * holds the place until onStart.
     */
    ArrayList<Blacklist> blacklists;
    /**
     * Rebuilt by each callData and null until the first checkEmptyState, so the delete handler
     * depends on onStart having run.
     */
    CallLogAdapter adapter;
    /**
     * Empty-state view, shown in place of the list when the adapter has no items.
     */
    LinearLayout linearLayout ;
    public Info info;
    public FacebookAd facebookAd;
    public CheckEverything checkEverything;

    public BlockHistoryFragment() {
        // Required empty public constructor
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        View v = inflater.inflate(R.layout.content_call_block_list,container,false);
        ButterKnife.bind(this,v);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);
        facebookAd = new FacebookAd(getActivity());
        checkEverything = new CheckEverything(getActivity());
        blacklistDAO = new BlacklistDAO(getActivity());

        blacklists = new ArrayList<>();
        linearLayout = v.findViewById(R.id.list_empty_);
        info = new Info(getActivity());
        info.setTrackScreen("Block History Fragment");
        return v;
    }

    @Override
    public void show(int position, Blacklist data) {
        AlertDialogCreate(data.getTitle(),data.getPhoneNumber(),data);
    }

    public void AlertDialogCreate(String title, final String number, final Blacklist blacklist) {
        // The icon letter is the title's first character, so an empty title throws
        // StringIndexOutOfBoundsException before any dialog appears.
        String name = String.valueOf(blacklist.getTitle().charAt(0));
        ColorGenerator generator = ColorGenerator.MATERIAL;
        // A random material color, so the same entry can get a different icon color each time the
        // dialog opens.
        int color = generator.getRandomColor();
        TextDrawable drawable = TextDrawable.builder().buildRound(name,color);
        // The builder keeps only the last positive and negative button set, so the dialog shows
        // Delete and Cancel; with setCancelable(false), back press and outside touches do not
        // close it.
        new AlertDialog.Builder(getActivity())
                .setIcon(drawable)
                .setTitle("Delete : "+title)
                .setCancelable(false)
                .setMessage(""+number)
                .setPositiveButton("OK",null)
                .setNegativeButton("Cancel",null)
                .setPositiveButton("Delete", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Deleting before checkEmptyState means the reread list already lacks this
                        // row, and the notifyDataSetChanged that follows acts on the adapter
                        // checkEmptyState just built.
                        blacklistDAO.deleteFromBlockLogHistory(blacklist);
                        checkEmptyState();
                        adapter.notifyDataSetChanged();
                        showInterstialAd();
                        Toasty.success(getActivity(),"Succesfully delete "+blacklist.getTitle(), Toast.LENGTH_SHORT,true).show();
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .show();
    }

    @Override
    public void onStart() {
        super.onStart();
        checkEmptyState();
    }


    public void callData(){
        // The whole log is reread on every call; the Log line below runs the same query a second
        // time to print it.
        blacklists = blacklistDAO.getAllBlockListLog();
        Log.d("BLOCK_LIST", blacklistDAO.getAllBlockListLog().toString());

        // A new adapter per call, with this fragment as the CallBack that receives show.
        adapter = new CallLogAdapter(getActivity(),blacklists,this);
        adapter.notifyDataSetChanged();
        recyclerView.setAdapter(adapter);
    }

    /**
     * Data is reloaded before the count is tested, so visibility matches the rows just read; zero
     * rows, for example, shows linearLayout and hides the list, while one or more does the
     * reverse.
     */
    public void checkEmptyState(){
        callData();
        if(adapter.getItemCount() == 0){
            linearLayout.setVisibility(View.VISIBLE);
            // INVISIBLE rather than GONE, so the RecyclerView keeps its space in the layout while
            // hidden.
            recyclerView.setVisibility(View.INVISIBLE);
        }else{
            linearLayout.setVisibility(View.INVISIBLE);
            recyclerView.setVisibility(View.VISIBLE);
        }
    }

    public void showInterstialAd(){
        // new Handler() attaches to the calling thread's Looper; called from the dialog click on
        // the main thread, the runnable runs there about 200 ms later.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                facebookAd.getInterstitialAd();
            }
        },200);
    }
}
