/*
 * Lists the rows returned by getAllBlacklist in a RecyclerView and deletes a chosen row after the
 * user confirms in a dialog. onCreateView binds the views and creates the DAO and helpers; onStart
 * then calls checkEmptyState, which calls callData to rebuild a DatabaseListAdapter from the
 * database and switch between the list and the empty-state layout. The adapter passes a tapped row
 * back through show, and a confirmed delete removes it, reloads through checkEmptyState, and
 * schedules the ad call 100 ms later.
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.adapter.DatabaseListAdapter;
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

public class BlockListFragment extends Fragment implements DatabaseListAdapter.CallBack  {
    /**
     * Bound in onCreateView by ButterKnife; every later method assumes it is set.
     */
    @BindView(R.id.recycler_view)RecyclerView recyclerView;
    BlacklistDAO blacklistDAO;
    /**
     * Overwritten on each callData with a fresh list from getAllBlacklist.
     */
    ArrayList<Blacklist> blacklists;
    /**
     * Created anew by callData and null until the first checkEmptyState in onStart.
     */
    DatabaseListAdapter adapter;
    LinearLayout linearLayout;
    public FacebookAd facebookAd;
    public CheckEverything checkEverything;
    public Info info;


    public BlockListFragment() {
        // Required empty public constructor
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The same layout as the other list fragments, so the same recycler_view and list_empty_
        // ids are bound here.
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
        info.setTrackScreen("Block List Fragment");

        return v;
    }

    @Override
    public void show(int position, Blacklist data) {
        AlertDialogCreate(data.getTitle(),data.getPhoneNumber(),data);
    }

    public void AlertDialogCreate(String title, final String number, final Blacklist blacklist) {
        // Takes the title's first character for the round icon, so the title must be non-empty or
        // charAt throws.
        String name = String.valueOf(blacklist.getTitle().charAt(0));
        ColorGenerator generator = ColorGenerator.MATERIAL;
        int color = generator.getRandomColor();
        TextDrawable drawable = TextDrawable.builder().buildRound(name,color);
        // Later setPositiveButton and setNegativeButton calls replace the earlier "OK" and
        // "Cancel" ones, so only Delete and the second Cancel take effect.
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
                        // The row is removed first so that checkEmptyState's reload already
                        // reflects it and the empty layout appears if it was the last row.
                        blacklistDAO.deleteFromBlockList(blacklist);
                        checkEmptyState();
                        showInterstialAd();
                        // Refers to the adapter checkEmptyState just created, which already holds
                        // the reloaded list.
                        adapter.notifyDataSetChanged();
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

    public void showInterstialAd(){
        // Bound to the caller's Looper, which from the click handler is the main thread; the delay
        // here is 100 ms.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                facebookAd.getInterstitialAd();
            }
        },100);

    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every return to the started state, so rows changed elsewhere show up once the
        // fragment is visible again.
        checkEmptyState();
    }

    public void callData(){
        // getAllBlacklist selects the blocked entries, unlike the log and whitelist queries in the
        // sibling fragments.
        blacklists = blacklistDAO.getAllBlacklist();

        adapter = new DatabaseListAdapter(getActivity(),blacklists,this);
        // The adapter is new and not yet attached, so setAdapter below is what makes the list draw
        // its rows.
        adapter.notifyDataSetChanged();
        recyclerView.setAdapter(adapter);
    }

    public void checkEmptyState(){
        callData();
        // An item count of 0 shows the empty layout and hides the list; any positive count does
        // the reverse.
        if(adapter.getItemCount() == 0){
            linearLayout.setVisibility(View.VISIBLE);
            // INVISIBLE keeps the list's layout space, unlike GONE.
            recyclerView.setVisibility(View.INVISIBLE);
        }else{
            linearLayout.setVisibility(View.INVISIBLE);
            recyclerView.setVisibility(View.VISIBLE);
        }
    }
}
