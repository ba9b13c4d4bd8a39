/*
 * Shows the whitelist rows from BlacklistDAO in a RecyclerView and deletes one after a
 * confirmation dialog. onCreateView binds the views and creates the DAO and helpers; onStart calls
 * callData and then checkEmptyState, which itself calls callData again before choosing between the
 * list and the empty-state layout. DatabaseListAdapter hands a chosen row back through show, which
 * opens the dialog. Both dialog buttons end in checkEmptyState, so the list is reread from the
 * database whichever one is pressed.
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
import com.database.Blacklist;
import com.database.BlacklistDAO;
import com.pikoappstudio.blacklistcallblocker.FacebookAd;
import com.pikoappstudio.blacklistcallblocker.R;
import com.pojo.Info;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;

public class WhiteListFragment extends Fragment implements DatabaseListAdapter.CallBack {
    /**
     * Set by ButterKnife.bind in onCreateView; null until then.
     */
    @BindView(R.id.recycler_view)RecyclerView recyclerView;
    BlacklistDAO blacklistDAO;
    ArrayList<Blacklist> blacklists;
    /**
     * Each callData builds a new instance, so this always points at the adapter for the latest
     * reload.
     */
    DatabaseListAdapter adapter;
    /**
     * Empty-state layout, toggled against the list by checkEmptyState.
     */
    LinearLayout linearLayout;
    final Blacklist phone = new Blacklist();
    public Info info;
    public FacebookAd facebookAd;
    public WhiteListFragment() {
        // Required empty public constructor
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Same list layout as the block fragments; only the query and delete call differ.
        View v = inflater.inflate(R.layout.content_call_block_list,container,false);
        ButterKnife.bind(this,v);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);
        blacklistDAO = new BlacklistDAO(getActivity());

        blacklists = new ArrayList<>();
        facebookAd = new FacebookAd(getActivity());
        info = new Info(getActivity());
        info.setTrackScreen("White List Fragment");
        linearLayout = v.findViewById(R.id.list_empty_);
        return v;
    }


    @Override
    public void show(int position, Blacklist data) {
        AlertDialogCreate(data.getTitle(),data.getPhoneNumber(),data);
    }

    @Override
    public void onStart() {
        super.onStart();
        // checkEmptyState calls callData too, so on start the whitelist is read twice, and the
        // second read's adapter is the one left attached.
        callData();
        checkEmptyState();
    }

    public void callData(){
        // getAllWhiteList returns the whitelisted entries only; the result replaces the list held
        // before.
        blacklists = blacklistDAO.getAllWhiteList();

        adapter = new DatabaseListAdapter(getActivity(),blacklists,this);

        // Attaching the new adapter makes the RecyclerView show this reload's rows.
        recyclerView.setAdapter(adapter);
    }
    public void showInterstialAd(){
        Handler handler = new Handler();
        // Posts to the Looper of the thread that creates the Handler, normally the main thread
        // here, 100 ms later.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                facebookAd.getInterstitialAd();
            }
        },100);
    }

    public void AlertDialogCreate(String title, final String number, final Blacklist blacklist) {
        // The icon shows the title's first letter, so an empty title makes charAt throw before the
        // dialog is built.
        String name = String.valueOf(blacklist.getTitle().charAt(0));
        ColorGenerator generator = ColorGenerator.MATERIAL;
        int color = generator.getRandomColor();
        TextDrawable drawable = TextDrawable.builder().buildRound(name,color);
        // Only the last positive and negative buttons survive in the builder, so Delete and Cancel
        // are the buttons shown, and setCancelable(false) leaves them as the only way to close it.
        new AlertDialog.Builder(getActivity())
                .setIcon(drawable)
                .setTitle("Delete: "+title)
                .setCancelable(false)
                .setMessage(""+number)
                .setPositiveButton("OK",null)
                .setNegativeButton("Cancel",null)
                .setPositiveButton("Delete", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // After the delete, checkEmptyState rereads the whitelist, so the removed
                        // row is gone from the list the user sees.
                        blacklistDAO.deleteFromWhitelist(blacklist);
                        callData();
                        showInterstialAd();
                        checkEmptyState();
                        Toasty.success(getActivity(),"Succesfully delete "+blacklist.getTitle(),Toast.LENGTH_SHORT,true).show();
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Even a cancel reloads the list and rechecks the empty state.
                        checkEmptyState();
                    }
                })
                .show();
    }

    public void checkEmptyState(){
        callData();
        // Compares the fresh adapter's count with zero; for example, deleting the last whitelisted
        // row gives 0, showing the empty layout.
        if(adapter.getItemCount() == 0){
            linearLayout.setVisibility(View.VISIBLE);
            // INVISIBLE rather than GONE, so the hidden list still holds its space in the layout.
            recyclerView.setVisibility(View.INVISIBLE);
        }else{
            linearLayout.setVisibility(View.INVISIBLE);
            recyclerView.setVisibility(View.VISIBLE);
        }
    }
}
