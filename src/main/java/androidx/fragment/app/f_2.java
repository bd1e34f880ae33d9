package androidx.fragment.app;

import app.bag.ui.BaseGameActivity;
import app.norrofen.BroadcastActions;
import app.question.QuestionCallback;
import zalnotra.GiftChildClickListener;
import zalnotra.GiftItem;

/**
 * Question callbacks (kind, a, b). Kind 2: "Да" in the gift shop's "Покупка" question; buys gift
 * b (GiftItem) for the player whose shop a (GiftChildClickListener) shows: buygift/<player>/<gift id>.
 */
public final class f_2 implements QuestionCallback {
	public final int kind;
	public final Object a, b;

	public f_2(int kind, Object a, Object b) {
		this.kind = kind;
		this.a = a;
		this.b = b;
	}

	@Override
	public void execute() {
		switch (kind) {
		case 2:
			GiftChildClickListener listener = (GiftChildClickListener) a;
			GiftItem child = (GiftItem) b;
			((BaseGameActivity) listener.fragment.requireActivity()).showWaitDialogTimed("Покупка подарка");
			BroadcastActions.sendSessionBroadcast(listener.fragment.requireContext(),
					"buygift/" + listener.fragment.playerName + "/" + child.iconIndex);
			break;
		}
	}
}
