/*
 * Shows the user's messages as a four-column grid of cards, newest first, with a title-bar button
 * that asks the host activity to clear them. On creation it builds the adapter and grid, then
 * starts a list request; the callback merges the results into the messages list and rebuilds the
 * adapter from it, so the list and the adapter always hold the same items in the same order.
 * Selecting a card highlights its date and records its position, which is saved across recreation
 * and reapplied after the next load. Clicking a card opens the message details with a
 * shared-element transition.
 */
package com.brimevo.divantv.fragments.cabinet;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.OnItemViewClickedListener;
import androidx.leanback.widget.OnItemViewSelectedListener;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.Row;
import androidx.leanback.widget.RowPresenter;
import androidx.leanback.widget.TitleView;
import androidx.leanback.widget.VerticalGridPresenter;
import android.transition.TransitionInflater;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.brimevo.divantv.R;
import com.brimevo.divantv.api.ApiSingleton;
import com.brimevo.divantv.api.cabinet.MessagesListRequest;
import com.brimevo.divantv.etc.Utils;
import com.brimevo.divantv.fragments.wait.VerticalGridFragmentWithWaitDialog;
import com.brimevo.divantv.models.Message;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MessagesFragment extends VerticalGridFragmentWithWaitDialog {
  private static final int NUM_COLUMNS = 4;

  private ClearMessagesListener listener;
  private ArrayObjectAdapter messagesAdapter;
  private int finishedRequestCount = 0;
  private List<Message> messages = new ArrayList<>();

  private String SELECTED_POSITION_KEY = "selected_pos";
  private int selectedPos = 0;
  private List<Presenter.ViewHolder> list = new ArrayList<>();

  /**
   * The host activity must implement ClearMessagesListener, or the cast throws ClassCastException.
   */
  @Override public void onAttach(Activity activity) {
    super.onAttach(activity);
    listener = (ClearMessagesListener) activity;
  }

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    messagesAdapter = new ArrayObjectAdapter(new MessageCardPresenter());
    setAdapter(messagesAdapter);

    setTitle(getString(R.string.my_messages));

    // The entrance transition is prepared only on a fresh start; on recreation the saved grid
    // position is restored instead and applied once data arrives.
    if (savedInstanceState == null) {
      prepareEntranceTransition();
    } else {
      selectedPos = savedInstanceState.getInt(SELECTED_POSITION_KEY, 0);
    }

    setupFragment();

    loadMessages();
  }

  public void loadMessages() {
    // The wait dialog must exist before the request is built, because the request receives it
    // through getWaitDialog(). Dismissing the dialog cancels every pending request tagged with the
    // request's class name and leaves the screen.
    initWaitDialog(true, false, (DialogInterface.OnDismissListener) dialog -> {
      ApiSingleton.getInstance(getActivity())
          .cancelAllWithStringTags(MessagesListRequest.class.getSimpleName());
      getActivity().onBackPressed();
    });
    new MessagesListRequest(getActivity(), getWaitDialog(), (objects, success) -> {
      addItemsToAdapter(objects, success);
    });
  }

  /**
   * Merges loaded messages into the accumulated list and rebuilds the whole adapter from it, so
   * adapter indexes stay equal to list indexes, which removeMessageById depends on.
   */
  private synchronized void addItemsToAdapter(List<Message> list, boolean success) {
    if (list != null) messages.addAll(list);
    // Orders by created timestamp, largest first: items stamped 100 and 200 end up as 200, 100.
    Collections.sort(messages, (o1, o2) -> {
      if (o1.getCreatedTs() > o2.getCreatedTs()) return -1;
      return 1;
    });
    messagesAdapter.clear();
    messagesAdapter.addAll(0, messages);
    // With nothing to show, a centered text is added over the grid and the delete button stays
    // unbound; if the root view is unavailable the resulting exception is caught and nothing is
    // shown.
    if (messages.size() <= 0) {
      try {
        TextView textView = new TextView(getActivity());
        textView.setText(R.string.there_are_no_messages);
        textView.setTextSize(40);
        FrameLayout.LayoutParams params =
            new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        ((ViewGroup) getView()).addView(textView, params);
      } catch (Exception e) {
      }
    } else {
      // The delete button is enabled only when there is at least one message.
      setDeleteButton(true);
      setSelectedPosition(selectedPos);
    }
  }

  @Override public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // remove app title
    ImageView imageView = (ImageView) view.findViewById(R.id.icon);
    View searchOrb = view.findViewById(R.id.search_orb);
    // The search orb is reused as the delete button, so it gets a delete icon here and a click
    // handler in setDeleteButton.
    if (searchOrb != null)
      searchOrb.setBackgroundResource(R.drawable.delete_ic);
    if (imageView != null) {
      ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
      layoutParams.width = 0;
      layoutParams.height = 0;
      imageView.setLayoutParams(layoutParams);
    }

    // set height for title layout
    TitleView titleGroup = (TitleView) view.findViewById(R.id.browse_title_group);
    if (titleGroup == null) return;
    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) titleGroup.getLayoutParams();
    // Converts 165 dp to pixels for the current screen density before applying it as the title
    // height.
    layoutParams.height = Utils.convertDpToPixel(getActivity(), 165);
    titleGroup.setLayoutParams(layoutParams);
  }

  private void setupFragment() {
    VerticalGridPresenter gridPresenter = new VerticalGridPresenter();
    gridPresenter.setNumberOfColumns(NUM_COLUMNS);
    setGridPresenter(gridPresenter);

    // The entrance transition starts 500 ms after setup, giving the grid time to lay out.
    new Handler().postDelayed(new Runnable() {
      @Override public void run() {
        startEntranceTransition();
      }
    }, 500);

    setOnItemViewClickedListener(new ItemViewClickedListener());
    setOnItemViewSelectedListener(new ItemViewSelectedListener());
  }

  private void setDeleteButton(boolean enabled) {
    if (!enabled) {
      setOnSearchClickedListener(null);
    } else {
      // The click is forwarded to the host activity; the fragment itself deletes nothing.
      setOnSearchClickedListener(view -> {
        if (listener != null) listener.clearMessagesClick();
      });
    }
  }

  /**
   * Every selected holder is appended to the list, then the new one gets the focused color and all
   * others get the normal background, so only one date field looks highlighted.
   */
  public void changeBg(Presenter.ViewHolder viewHolder) {
    if (viewHolder == null) return;
    list.add(viewHolder);
    for (Presenter.ViewHolder holder : list) {
      if (holder == viewHolder) {
        holder.view.findViewById(R.id.message_date_text)
            .setBackgroundColor(getResources().getColor(R.color.settings_title_focused));
      } else {
        holder.view.findViewById(R.id.message_date_text)
            .setBackgroundColor(getResources().getColor(R.color.settings_text_bg));
      }
    }
  }

  /**
   * Linear search that returns the first message with a matching id, or null when the list is
   * empty or no id matches.
   */
  public Message getMessageById(int messageId) {
    if (messages == null || messages.size() <= 0) return null;
    for (Message message : messages) {
      if (message.getId() == messageId) return message;
    }
    return null;
  }

  public void removeMessageById(int messageId) {
    if (messages == null || messages.size() <= 0) return;
    // Uses the same index for the list and the adapter, which is valid because addItemsToAdapter
    // fills the adapter from the list in order; only the first match is removed.
    for (int i = 0; i < messages.size(); i++) {
      if (messages.get(i).getId() == messageId) {
        messages.remove(i);
        messagesAdapter.removeItems(i, 1);
        return;
      }
    }
  }

  @Override public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    outState.putInt(SELECTED_POSITION_KEY, selectedPos);
  }

  class MessageCardPresenter extends Presenter {

    @Override public ViewHolder onCreateViewHolder(ViewGroup parent) {
      View view = LayoutInflater.from(parent.getContext())
          .inflate(R.layout.message_card_view, parent, false);
      return new MessageCardViewHolder(view);
    }

    @Override public void onBindViewHolder(ViewHolder viewHolder, Object item) {
      Message message = (Message) item;
      MessageCardViewHolder holder = (MessageCardViewHolder) viewHolder;
      holder.titleTextView.setText(message.getTitle());
      holder.dateTextView.setText(
          Utils.getTimeInDDMMyyyyHHmmFormat(Utils.getLocalFromUtc(message.getCreatedTs() * 1000l)));
      // New messages use the header color for both title and date; read ones use the regular card
      // text color.
      if (message.isNew()) {
        holder.titleTextView.setTextColor(
            getResources().getColor(R.color.lb_browse_header_color));
        holder.dateTextView.setTextColor(
            getResources().getColor(R.color.lb_browse_header_color));
      } else {
        holder.titleTextView.setTextColor(
            getResources().getColor(R.color.lb_basic_card_content_text_color));
        holder.dateTextView.setTextColor(
            getResources().getColor(R.color.lb_basic_card_content_text_color));
      }
    }

    @Override public void onUnbindViewHolder(ViewHolder viewHolder) {

    }

    class MessageCardViewHolder extends ViewHolder {
      TextView titleTextView, dateTextView;

      MessageCardViewHolder(View view) {
        super(view);
        titleTextView = (TextView) view.findViewById(R.id.title_text);
        dateTextView = (TextView) view.findViewById(R.id.message_date_text);
        // Cards are made focusable so the grid can select them and report selection.
        view.setFocusable(true);
      }
    }
  }

  private final class ItemViewClickedListener implements OnItemViewClickedListener {
    @Override public void onItemClicked(Presenter.ViewHolder itemViewHolder, Object item,
        RowPresenter.ViewHolder rowViewHolder, Row row) {
      if (item instanceof Message) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("message_key", (Serializable) item);
        MessageDetailsFragment fragment = new MessageDetailsFragment();

        // Transitions are set only on API 21 and above: this fragment fades out and will animate
        // the card back, while the details fragment fades in with the shared card.
        if (Build.VERSION.SDK_INT >= 21) {
          setSharedElementReturnTransition(TransitionInflater.from(getActivity())
              .inflateTransition(R.transition.message_details_transiton));
          setExitTransition(TransitionInflater.from(getActivity())
              .inflateTransition(android.R.transition.fade));

          fragment.setSharedElementEnterTransition(TransitionInflater.from(getActivity())
              .inflateTransition(R.transition.message_details_transiton));
          fragment.setEnterTransition(TransitionInflater.from(getActivity())
              .inflateTransition(android.R.transition.fade));
        }

        fragment.setArguments(bundle);
        // The clicked card gets a transition name so it can be passed as the shared element in the
        // transaction below.
        itemViewHolder.view.setTransitionName("ddd");

        // The details fragment replaces the whole activity content and is put on the back stack,
        // so Back returns to this grid.
        getFragmentManager().beginTransaction()
            .replace(android.R.id.content, fragment)
            .addToBackStack("MessageActivity")
            .addSharedElement(itemViewHolder.view, itemViewHolder.view.getTransitionName())
            .commit();
      }
    }
  }

  private final class ItemViewSelectedListener implements OnItemViewSelectedListener {
    @Override public void onItemSelected(Presenter.ViewHolder itemViewHolder, Object item,
        RowPresenter.ViewHolder rowViewHolder, Row row) {
      // highlight the selected message row
      changeBg(itemViewHolder);

      if (messagesAdapter == null) return;
      // Stores the selected card's adapter index for onSaveInstanceState; items not found in the
      // adapter leave the stored position unchanged.
      int position = messagesAdapter.indexOf(item);
      if (position < 0) return;
      selectedPos = position;
    }
  }

  public interface ClearMessagesListener {
    void clearMessagesClick();
  }
}
