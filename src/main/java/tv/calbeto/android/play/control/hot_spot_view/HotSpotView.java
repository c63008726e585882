/*
 * Contract for one hot spot overlay. It covers inflating into the given layouts, binding response
 * and domain data, showing, hiding and removal. Events reach the owner through
 * HotSpotEventListener, tagged with a HotSpotEvent.
 */
package tv.calbeto.android.play.control.hot_spot_view;

import android.util.Pair;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import java.util.List;

import tv.calbeto.android.play.apiv3.responses.impls.HotSpotData;
import tv.calbeto.android.play.domain.model.DomainData;

public interface HotSpotView {

    /**
     * @return true if shown
     */
    boolean show();

    void hide();

    void removeFromView();

    void inflate(ViewGroup hotSpotContainer, ConstraintLayout generalLayout, ConstraintLayout centerLayout);

    void bindWithData(HotSpotData hotSpotData, DomainData domainData);

    void updateView();

    boolean isClickable();

    void requestFocus();

    List<HotSpotEvent> getEventList();

    boolean eventExist(HotSpotEvent hotSpotEvent);

    interface HotSpotEventListener{
        void onEvent(HotSpotEvent eventType, HotSpotData hotSpotData);
    }

    enum HotSpotEvent{
        SHOW_HOTSPOT_EVENT,
        HIDE_HOTSPOT_EVENT,
        CLICK_HOTSPOT_EVENT,
        PLAY_HOTSPOT_EVENT;

        /**
         * The type string is stored on the enum constant itself, which is one shared instance.
         * setType therefore overwrites it for every holder of that constant, and a listener sees
         * whatever the latest setType call stored.
         */
        private String type;

        public String getType(){
            return type;
        }

        public HotSpotEvent setType(String type){
            this.type = type;
            return this;
        }
    }

    Pair<Integer, Integer> getGeneralLayoutParams();

    Pair<Integer, Integer> getCenterLayoutParams();
    int getGeneralLayout();

    int getCenterLayout();

}
