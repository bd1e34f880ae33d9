/*
 * List adapter that renders two kinds of rows depending on mode. Mode 0 shows user page items
 * (rank, achievement, achievement progress, gift), picking a layout and filling icon and text by
 * the item's type index. Any other mode shows chat messages from SettingsRecord entries, styled by
 * the record's version. Mode 1 also swaps the given context for the application context. Both
 * modes read the same items list for count and lookup.
 */
package app.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.norrofen.SettingsRecord;
import app.util.ItemTypes;

import com.game.mrr.GameApplication;
import com.game.mrr.R;

import java.util.List;

public final class MixedListAdapter extends BaseAdapter {
	
	public final Context context;
	public final List items;
	public final int mode;
	
	/**
	 * In mode 1 the passed context is ignored and GameApplication.appContext is used for
	 * inflating.
	 */
	public MixedListAdapter(Context context, List records, int mode) {
		this.mode = mode;
		if ( mode != 1 ) {
			this.context = context;
			this.items = records;
			return;
		}
		this.context = GameApplication.appContext;
		this.items = records;
	}

	/**
	 * Both branches return the list size. The mode does not change the count.
	 */
	@Override
	public int getCount() {
		switch (mode) {
		case 1:
			return this.items.size();
		default:
			return this.items.size();
		}
	}

	@Override
	public Object getItem(int position) {
		switch (mode) {
		case 1:
			return this.items.get(position);
		default:
			return this.items.get(position);
		}
	}

	/**
	 * Every row reports id 0.
	 */
	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View content, ViewGroup parent) {
		// mode 0 shows user page items, any other mode shows chat messages
		if ( mode != 0 ) {
			// Without a context or list, nothing is inflated and the incoming view, possibly null,
			// is returned unchanged.
			if ( context != null && items != null ) {
				SettingsRecord message = (SettingsRecord) this.getItem(position);
				// A recycled row view is reused as is. Only a null one is inflated, with no
				// parent.
				if ( content == null ) {
					LayoutInflater inflater = LayoutInflater.from(context);
					content = inflater.inflate(R.layout.chat_public_message, null);
				}
				TextView title = (TextView) content.findViewById(R.id.chat_title);
				TextView text = (TextView) content.findViewById(R.id.chat_text);
				TextView date = (TextView) content.findViewById(R.id.chat_date);
				ImageView image = (ImageView) content.findViewById(R.id.chat_image);
				// The version chooses title, icon colour and balloon. Versions 1 and 5 are private
				// messages naming the sender (primaryText) or recipient (quaternaryText). Version
				// 2 shows primaryText as the title. Versions 3 and 4 show a fixed server title
				// with yellow or red icons. Any other version leaves title, icon and background
				// untouched.
				switch (message.version) {
				case 1:
					title.setText("Приватное сообщение от: "+message.primaryText);
					image.setImageResource(R.drawable.chat_icon_blue);
					content.setBackgroundResource(R.drawable.chat_ballon_private_left);
					break;
				case 2:
					title.setText(message.primaryText);
					image.setImageResource(R.drawable.chat_icon_green);
					content.setBackgroundResource(R.drawable.chat_ballon_left);
					break;
				case 3:
					title.setText("Сервер МРР");
					image.setImageResource(R.drawable.chat_icon_yelow);
					content.setBackgroundResource(R.drawable.chat_ballon_left);
					break;
				case 4:
					title.setText("Сервер МРР");
					image.setImageResource(R.drawable.chat_icon_red);
					content.setBackgroundResource(R.drawable.chat_ballon_left);
					break;
				case 5:
					title.setText("Приватное сообщение для: "+message.quaternaryText);
					image.setImageResource(R.drawable.chat_icon_blue);
					content.setBackgroundResource(R.drawable.chat_ballon_private_left);
					break;
				}
				// Body and date are set for every version, from secondaryText and tertiaryText.
				text.setText(message.secondaryText);
				date.setText(message.tertiaryText);
			}
			return content;
		}
		// Mode 0 rows: the index from ItemTypes.indexOf selects layout, icon view and texts. 0 is
		// rank, 1 achievement, 2 achievement progress, 3 gift.
		UserPageItem pageItem = (UserPageItem) getItem(position);
		if ( content == null ) {
			LayoutInflater inflater = LayoutInflater.from(context);
			switch ( ItemTypes.indexOf(pageItem.type)) {
			case 0:
				content = inflater.inflate(R.layout.userpage_rank_item, null); break;
			case 1:
				content = inflater.inflate(R.layout.userpage_achiv_item, null); break;
			case 3:
				content = inflater.inflate(R.layout.userpage_gift_item, null); break;
			case 2:
				content = inflater.inflate(R.layout.userpage_achivprogress_item, null); break;
			}
		}
		if (pageItem != null) {
			ImageView icon = null;
			switch ( ItemTypes.indexOf(pageItem.type)) {
			case 0:
				icon = (ImageView)content.findViewById(R.id.rank_icon); break;
			case 1:
				icon = (ImageView)content.findViewById(R.id.achive_icon);
				// Achievement icons are drawn partly transparent, alpha 150 of 255.
				if ( icon != null )
					icon.setAlpha(150);
				break;
			case 3:
				icon = (ImageView)content.findViewById(R.id.gifts_icon); break;
			case 2:
				icon = (ImageView)content.findViewById(R.id.icon); break;
			}
			// The same iconRes is applied whichever icon view was found. Types with no matching
			// index get no icon.
			if ( icon != null )
				icon.setImageResource(pageItem.iconRes);
		}
		if (pageItem != null) {
			switch ( ItemTypes.indexOf(pageItem.type)) {
			case 0:
				((TextView)content.findViewById(R.id.rank_text)).setText(pageItem.title);
				break;
			case 3:
				TextView giver = (TextView)content.findViewById(R.id.gifts_giver);
				TextView date = (TextView)content.findViewById(R.id.gifts_date);
				TextView title = (TextView)content.findViewById(R.id.gifts_text);
				if ( giver != null )
					if ( pageItem.title != null ) giver.setText("от: "+pageItem.title);
				// The gift date comes from args[0] and is set only when args has at least one
				// element. Giver and text are set only when non-null.
				if ( date != null ) if ( pageItem.args.length > 0 ) date.setText(pageItem.args[0].toString());
				if ( title != null ) if ( pageItem.text != null ) title.setText(pageItem.text);
				break;
			// Progress rows need args[0] as current and args[1] as total. For example, args {3,
			// 10} ends the progress line with 3/10.
			case 2:
				((TextView)content.findViewById(R.id.title)).setText(pageItem.title);
				((TextView)content.findViewById(R.id.text)).setText(pageItem.text);
				((TextView)content.findViewById(R.id.text2)).setText(String.format("прогресс: %s/%s",new Object[]{pageItem.args[0],pageItem.args[1]}));
				break;
			}
		}
		return content;
	}
	
}
