/*
 * Gives each child of a marked layout its MarkLayoutParams from one of two static tables keyed by
 * view id, chosen by the current level. onPreBuildViewTree looks up the target params for each
 * child and passes them with the child's own params to the gravity, margin and priority setters.
 * onAddAuxiliaryViews adds an auxiliary view for the head text id after the base class adds its
 * own.
 */
package miuix.flexible.template;

import com.xiaomi.subscreencenter.R;
import util.ErrorLogger;
import layout.MarkLayoutParams;

import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

public class HeadButtonTemplate extends AbstractMarkTemplate {
  private static final SparseArray<MarkLayoutParams> NORMAL_PARAMS = new SparseArray<>();

  /**
   * LARGE_PARAMS is built from NORMAL_PARAMS plus a red_dot entry by ErrorLogger.copyWith. Each
   * put that follows replaces the entry for that id in LARGE_PARAMS, so the final large values are
   * the ones set last.
   */
  private static final SparseArray<MarkLayoutParams> LARGE_PARAMS;

  static {
    // The generateLayoutParams arguments used here are an int, two floats, a gravity and an index
    // order. 16 and 8388629 are Gravity values: center_vertical, and end with center_vertical.
    MarkLayoutParams tempParams0 = AbstractMarkTemplate.generateLayoutParams(1, 0.0f, 0.0f, 16, 0);
    tempParams0.setMargins(0, 0, 16);
    NORMAL_PARAMS.put(R.id.head_arrow, tempParams0);
    MarkLayoutParams tempParams1 = AbstractMarkTemplate.generateLayoutParams(2, 0.0f, 1.0f, 16, 1);
    NORMAL_PARAMS.put(R.id.head_text, tempParams1);
    MarkLayoutParams tempParams2 = AbstractMarkTemplate.generateLayoutParams(3, 0.0f, 0.0f, 16, 2);
    tempParams2.setMargins(0, 0, 0);
    NORMAL_PARAMS.put(R.id.head_icon, tempParams2);
    MarkLayoutParams tempParams3 = AbstractMarkTemplate.generateLayoutParams(3, 0.0f, 0.0f, 16, 3);
    tempParams3.setMargins(8, 0, 0);
    tempParams3.flag = 1;
    NORMAL_PARAMS.put(R.id.arrow, tempParams3);
    MarkLayoutParams tempParams4 = AbstractMarkTemplate.generateLayoutParams(2, 0.0f, 0.0f, 0, 4);
    tempParams4.setMargins(0, 10, 0);
    NORMAL_PARAMS.put(R.id.pin, tempParams4);
    MarkLayoutParams tempParams5 = AbstractMarkTemplate.generateLayoutParams(1, 0.0f, 0.0f, 8388629, 5);
    tempParams5.setMargins(10, 0, 0);
    NORMAL_PARAMS.put(R.id.msg, tempParams5);
    MarkLayoutParams tempParams6 = AbstractMarkTemplate.generateLayoutParams(1, 0.0f, 0.0f, 8388629, 6);
    tempParams6.setMargins(10, 0, 0);
    LARGE_PARAMS = ErrorLogger.copyWith(NORMAL_PARAMS, R.id.red_dot, tempParams6);
    LARGE_PARAMS.put(R.id.head_text, AbstractMarkTemplate.generateLayoutParams(2, 0.0f, 1.0f, 16, 0));
    MarkLayoutParams tempParams00 = AbstractMarkTemplate.generateLayoutParams(3, 0.0f, 0.0f, 16, 1);
    tempParams00.setMargins(0, 0, 16);
    LARGE_PARAMS.put(R.id.head_arrow, tempParams00);
    MarkLayoutParams tempParams11 = AbstractMarkTemplate.generateLayoutParams(3, 0.0f, 0.0f, 16, 2);
    tempParams11.setMargins(0, 0, 0);
    LARGE_PARAMS.put(R.id.head_icon, tempParams11);
    MarkLayoutParams tempParams22 = AbstractMarkTemplate.generateLayoutParams(2, 0.0f, 0.0f, 0, 3);
    tempParams22.setMargins(0, 4, 0);
    tempParams22.flag = 1;
    LARGE_PARAMS.put(R.id.arrow, tempParams22);
    MarkLayoutParams tempParams33 = AbstractMarkTemplate.generateLayoutParams(2, 0.0f, 0.0f, 0, 4);
    tempParams33.setMargins(0, 10, 0);
    LARGE_PARAMS.put(R.id.pin, tempParams33);
    MarkLayoutParams tempParams44 = AbstractMarkTemplate.generateLayoutParams(2, 0.0f, 0.0f, 0, 5);
    tempParams44.setMargins(0, 10, 0);
    LARGE_PARAMS.put(R.id.msg, tempParams44);
    MarkLayoutParams tempParams55 = AbstractMarkTemplate.generateLayoutParams(1, 0.0f, 0.0f, 8388629, 6);
    tempParams55.setMargins(10, 0, 0);
    LARGE_PARAMS.put(R.id.red_dot, tempParams55);
  }

  @Override
  public MarkLayoutParams getLayoutParams(View childView) {
    MarkLayoutParams markLayoutParams = getChildViewLayoutParamsSafe(childView);
    // getLevel goes through the level supplier, so the template must be initialised before params
    // are asked for.
    int level = this.getLevel();
    // Level 1 uses NORMAL_PARAMS and every other level uses LARGE_PARAMS. Note that the lookup key
    // is the child's view id.
    MarkLayoutParams openGridMarkLayoutParams = level != 1?LARGE_PARAMS.get(childView.getId()):NORMAL_PARAMS.get(childView.getId());
    // An id found in neither table, for example a view with no id, falls back to the child's own
    // params. A matched entry is the shared static object, so changing it changes every instance.
    if(openGridMarkLayoutParams == null) {
      return markLayoutParams;
    } else {
      return openGridMarkLayoutParams;
    }
  }

  @Override
  public void onAddAuxiliaryViews(ViewGroup parent) {
    super.onAddAuxiliaryViews(parent);
    AbstractMarkTemplate.addAuxiliaryView(parent, this.mContext, R.id.head_text);
  }

  @Override
  public void onPreBuildViewTree(ViewGroup parent) {
    super.onPreBuildViewTree(parent);
    int childCount = parent.getChildCount();
    for(int i = 0;i < childCount;++i) {
      View view = parent.getChildAt(i);
      // When the child's id is not in the table, both arguments are the same object, so each
      // setter receives the child's own params twice.
      MarkLayoutParams mockLayoutParams = getChildViewLayoutParamsSafe(view);
      MarkLayoutParams targetParams = getLayoutParams(view);
      setGravity(mockLayoutParams, targetParams);
      setMargin(mockLayoutParams, targetParams);
      setPriority(mockLayoutParams, targetParams);
    }
  }
}
