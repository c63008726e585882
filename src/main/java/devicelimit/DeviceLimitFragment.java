/*
 * Hosts the device-limit screen. It inflates the layout, builds a presenter for the user id taken
 * from the arguments, and shows the presenter's session rows in a RecyclerView. The presenter is
 * created in onCreateView, is attached and starts loading in onStart, and has its subscriptions
 * released in onStop. Button listeners are only set between onResume and onPause. Each click is
 * wrapped in a ClickEvent carrying the view's id and tag and handed to the presenter.
 */
package devicelimit;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.base.BaseFragment;

import com.fenrevia.noz_shz.App;
import com.fenrevia.noz_shz.presentation.lib.ui.ModelListAdapter;

import de.svz.R;

import events.ClickEvent;

import java.util.ArrayList;
import java.util.List;

public class DeviceLimitFragment extends BaseFragment implements View.OnClickListener, DeviceLimitView {

    public DeviceLimitPresenter presenter;


    public RecyclerView recyclerView;
    public View closeButton;
    public View saveButton;




    @Override
    public void onPause() {

        // Clearing the listeners here stops clicks from reaching the presenter after onPause,
        // while it is between pause and stop.
        this.closeButton.setOnClickListener(null);
        this.saveButton.setOnClickListener(null);

        super.onPause();

    }



    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {



        View view = inflater.inflate(R.layout.fragment_devicelimit, container, false);

        this.closeButton = view.findViewById(R.id.button_close);
        this.saveButton = view.findViewById(R.id.button_save);

        this.recyclerView= (RecyclerView) view.findViewById(R.id.recyclerview);


        // The arguments must hold the user id under this key. If no arguments bundle was set,
        // getArguments() returns null and this line throws.
        this.presenter = new DeviceLimitPresenter(getArguments().getString("arg_user_id_key"),App.instance.getApplicationComponent().getDataModule().getConfigResortUseCase(), App.instance.getApplicationComponent().getDataModule().getLoginRepository(),App.instance.getApplicationComponent().getThreadingModule());




        return view;

    }


    @Override
    public void onResume() {
        super.onResume();

        this.closeButton.setOnClickListener(this);
        this.saveButton.setOnClickListener(this);

    }

    @Override
    public void onStart() {

        super.onStart();

        // Attaching first matters because attachView creates the disposable container that
        // presenter.onStart adds its subscription to.
        this.presenter.attachView(this);

        trackScreenView("newsapp/paywall/devicelimit", "paywall_abo");

        this.presenter.onStart();

    }


    @Override
    public void onClick(View v) {
        ClickEvent event = new ClickEvent(v.getId(),v.getTag());
        this.presenter.onClick(event);
    }

    @Override
    public void onStop() {

        // Releasing on stop disposes any pending config or session load, so no result arrives
        // after the screen is stopped. The next onStart attaches again with a fresh container.
        this.presenter.release();

        super.onStop();

    }

    public void showDevices(List<ModelListAdapter.ListItemModel> list) {

        // The incoming list is copied into a new ArrayList for the adapter, so the presenter's own
        // list is not the one the adapter holds.
        ArrayList<ModelListAdapter.ListItemModel> list2 = new ArrayList<>();
        list2.addAll(list);

        ModelListAdapter adapter = new ModelListAdapter(list2,getContext(),this);

        // Each call installs a new layout manager and adapter, so a later sessions result fully
        // replaces the rows shown.
        this.recyclerView.setLayoutManager(new LinearLayoutManager(this.getContext()));
        this.recyclerView.setAdapter(adapter);

    }

}
