/*
 * Feeds result-screen cards to a RecyclerView, one card object per row. Each BaseCardData is
 * turned into a CardHolder by its card type when its holder is created, and that holder builds and
 * later binds the row's view. View types are unique per position and shift after each upadate, so
 * holders are not shared between cards. Callbacks for the fast-charge and general cards are set
 * through setCardCallbacks and handed to those cards at creation.
 */
package com.smart.armor.adapter;

import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.smart.armor.R;
import com.smart.armor.view.card.AppLockCard;
import com.smart.armor.view.card.FastChrageCard;
import com.smart.armor.view.card.GeneralCard;
import com.smart.armor.view.card.SimpleGridCard;
import com.smart.armor.view.card.model.BaseCardData;
import com.smart.armor.view.card.model.CommonCardData;
import com.smart.armor.view.card.model.GeneralCardData;
import com.smart.armor.view.card.model.SimpleCardData;
import com.smart.armor.view.card.model.SimpleGridCardData;

import java.util.ArrayList;
import java.util.List;

import org.dragonboy.alog.ALog;

import app.feature.AdCardView;
import app.feature.CardHolder;
import app.feature.BatteryCardView;
import app.feature.CommonCardView;
import app.feature.FunctionCardView;
import app.feature.IgnoreCardView;
import app.feature.PagerCardView;
import app.feature.PhoneStateCardView;
import app.feature.SummaryCardView;
import app.feature.RateCardView;
import app.feature.ShareCardView;
import app.feature.SimpleCardView;
import app.feature.PayGapCardView;
import app.feature.AdCardData;
import app.feature.AppLockCardData;
import app.feature.BatteryCardData;
import app.feature.FastChargerCardData;
import app.feature.FunctionCardData;
import app.feature.IgnoreCardData;
import app.feature.PagerCardData;
import app.feature.ScanSummaryCardData;
import app.feature.ScanWeekCardData;
import app.feature.ScoreCardData;
import app.feature.ShareCardData;
import app.feature.TimeGapCardData;

public class ProcessResultAdapter extends RecyclerView.Adapter {
    private final String TAG = "ProcessResultAdapter";
    private Context mContext;
    /**
     * The adapter's own list: the constructor and upadate copy items into it, so later adds or
     * removals on the caller's list do not reach the adapter.
     */
    final List<BaseCardData> mCardData = new ArrayList<BaseCardData>();
    private LayoutInflater mInflater;

    /**
     * Read only when a holder is created, so setCardCallbacks must run before the first layout;
     * holders made earlier keep the callback they were given.
     */
    FastChrageCard.CardCallback mFastChargeCallback;
    GeneralCard.CardCallback mGeneralCallback;
    private Handler handler = new Handler();
    /**
     * Added to each position to make its view type. upadate moves it past the replaced cards, so a
     * holder built for a replaced card is never bound again.
     */
    private int mTypeBase = 0;

    public ProcessResultAdapter(Context context, List<BaseCardData> cardData) {
        mContext = context;
        // A null list leaves the adapter empty.
        if (cardData != null) {
            mCardData.addAll(cardData);
        }
    }

    /**
     * Ties a row's view to the CardHolder that built it and the data it came from, so binding
     * needs no lookup by position.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public CardHolder mBaseCard;
        public BaseCardData mBaseCardData;
        public MyViewHolder(View itemView, CardHolder baseCard, BaseCardData baseCardData) {
            super(itemView);
            this.mBaseCard = baseCard;
            this.mBaseCardData = baseCardData;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        mInflater = LayoutInflater.from(mContext);
        // The view type is the position plus mTypeBase, so it indexes the card list after that.
        int position = viewType - mTypeBase;
        BaseCardData baseData = mCardData.get(position);
        CardHolder baseCard = null;
        // Every card type that can appear in the list needs a case here, because baseCard is used
        // right after the switch to build the view.
        switch (baseData.getCardType()) {
            case PagerCard:
                baseCard = new PagerCardView(mContext, (PagerCardData) baseData);
                break;
            case Battery:
                baseCard = new BatteryCardView(mContext,(BatteryCardData)baseData);
                break;
            case ShareCard:
                baseCard = new ShareCardView(mContext, (ShareCardData) baseData);
                break;
            case ScanSummerCard:
                baseCard = new PhoneStateCardView(mContext, (ScanSummaryCardData) baseData);
                break;
            case ScanWeekCard:
                baseCard = new SummaryCardView(mContext, (ScanWeekCardData) baseData);
                break;
            case ScoreCard:
                baseCard = new RateCardView(mContext, (ScoreCardData) baseData);
                break;
            case IgnoreCard:
                baseCard = new IgnoreCardView(mContext, (IgnoreCardData) baseData);
                break;
            case FuncitonCard:
                baseCard = new FunctionCardView(mContext, (FunctionCardData) baseData);
                break;
            case CommonCard:
                baseCard = new CommonCardView(mContext, (CommonCardData) baseData);
                break;
            case GeneralCard:
                baseCard = new GeneralCard(mContext, (GeneralCardData) baseData, mGeneralCallback);
                break;
            case AdvertiseMent:
                baseCard = new AdCardView(mContext, (AdCardData) baseData);
                break;
            case FastCharger:
                baseCard = new FastChrageCard(mContext, (FastChargerCardData) baseData,mFastChargeCallback);
                break;
            case AppLock:
                baseCard = new AppLockCard(mContext, (AppLockCardData) baseData);
                break;
            case SimpleCard:
                baseCard = new SimpleCardView(mContext, (SimpleCardData) baseData);
                break;
            case SimpleGridCard:
                baseCard = new SimpleGridCard(mContext, (SimpleGridCardData) baseData);
                break;
            case SimpTimeGap:
                baseCard = new PayGapCardView(mContext, (TimeGapCardData) baseData);
                break;
            default:
                break;
        }
        View cardView = baseCard.createView(parent);
        // The position is known at creation because each view type maps to exactly one position.
        setLastItemMargins(cardView, position);
        return new MyViewHolder(cardView, baseCard, baseData);
    }

    public void setCardCallbacks(FastChrageCard.CardCallback fastChargeCallback, GeneralCard.CardCallback generalCallback) {
        mFastChargeCallback = fastChargeCallback;
        mGeneralCallback = generalCallback;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The position is not needed: the holder was built for one card and, with a unique view
        // type per position, is only rebound for that card.
        CardHolder baseCard = ((MyViewHolder) holder).mBaseCard;
        baseCard.bindView();
    }

    @Override
    public int getItemViewType(int position) {
        // A type for each position disables view reuse across rows, so each card keeps its own view
        // and state.
        return mTypeBase + position;
    }

    @Override
    public int getItemCount() {
        return mCardData.size();
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
    }

    private void setLastItemMargins(final View cardView, int position) {
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) cardView.getLayoutParams();
        // Both values come from the same dimension, so the last card gets equal margins on every
        // side; other cards keep the layout params their view was created with.
        int marginPaddingLR = (int) mContext.getResources().getDimension(R.dimen.result_last_item_margin_top);
        int marginPaddingTB = (int) mContext.getResources().getDimension(R.dimen.result_last_item_margin_top);
        if (position == mCardData.size() - 1) {
            params.setMargins(marginPaddingLR, marginPaddingTB, marginPaddingLR, marginPaddingTB);
        }
        cardView.setLayoutParams(params);
    }

    /**
     * Replaces all cards, with new view types. A null list empties the adapter.
     */
    public void upadate(List<BaseCardData> data) {
        ALog.d(TAG, 4, "Ad_DataSet size " + (data == null ? 0 : data.size()));
        // Example: with 4 cards and mTypeBase 0, a call sets mTypeBase to 4, so three new cards
        // report types 4 to 6 and no old holder matches them.
        mTypeBase += mCardData.size();
        this.mCardData.clear();
        if (data != null) {
            this.mCardData.addAll(data);
        }
        // A full change notice is needed since every view type changes along with the data.
        notifyDataSetChanged();

    }
}
