/*
 * Drawable that shows one of several child drawables, chosen by matching the current view state
 * against a state set kept for each child. inflateFromXml reads the container attributes and then
 * each item tag, adding a child and its state set to the shared StateListState at the same index.
 * onStateChange then picks the first child whose set matches, and falls back to the child that
 * matches the empty wildcard state. Drawables made through newDrawable share the StateListState,
 * and mutate gives this drawable its own copies of the state sets.
 */
package com.galleza.windmoon;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.util.StateSet;

import androidx.annotation.RestrictTo;
import androidx.appcompat.resources.R;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

@RestrictTo({RestrictTo.Scope.LIBRARY})
@SuppressLint({"RestrictedAPI"})
class StateListDrawableCompat extends BaseDrawableContainer {
    // The constant state this drawable reads its state sets from. setConstantState keeps it
    // pointing at the object the container uses, and that object may be shared with other
    // drawables until mutate runs.
    private StateListState state;
    // Set by the first successful mutate, so the state sets are copied only once.
    private boolean mutated;

    @Override
    BaseDrawableContainer.ContainerState cloneConstantState() {
        MethodTrace.begin(87944);
        StateListState newState = createStateListState();
        MethodTrace.end(87944);
        return newState;
    }

    StateListDrawableCompat() {
        this(null, null);
    }

    @Override
    public boolean isStateful() {
        return true;
    }

    // selectDrawable sits before the || so it runs even when super already reported a change; with
    // the operands swapped, a true result from super would skip the selection. Example: with items
    // [{pressed}, {}], a pressed state picks index 0 and any other state picks index 1.
    @Override
    protected boolean onStateChange(int[] stateSet) {
        MethodTrace.begin(87929);
        boolean onStateChange = super.onStateChange(stateSet);
        int indexOfStateSet = state.indexOfStateSet(stateSet);
        if (indexOfStateSet < 0) {
            indexOfStateSet = state.indexOfStateSet(StateSet.WILD_CARD);
        }
        boolean changed = selectDrawable(indexOfStateSet) || onStateChange;
        MethodTrace.end(87929);
        return changed;
    }

    // Order matters here. Visibility, container attributes and density come from the typed array,
    // which is recycled before the items are parsed. The final onStateChange selects the child for
    // the current state, because the children are only added by parseItems.
    public void inflateFromXml(Context context, Resources res, XmlPullParser parser, AttributeSet attrs, Resources.Theme theme) throws XmlPullParserException, IOException {
        MethodTrace.begin(87930);
        TypedArray typedArray = TypedArrayHelper.obtainAttributes(res, theme, attrs, R.styleable.StateListDrawable);
        setVisible(typedArray.getBoolean(R.styleable.StateListDrawable_android_visible, true), true);
        readStyleAttributes(typedArray);
        updateDensity(res);
        typedArray.recycle();
        parseItems(context, res, parser, attrs, theme);
        onStateChange(getState());
        MethodTrace.end(87930);
    }

    // Each attribute falls back to the value already in the state, so attributes missing from the
    // XML keep earlier settings. Changing configurations are merged with OR and are read only on
    // API 21 and later.
    private void readStyleAttributes(TypedArray a) {
        MethodTrace.begin(87931);
        StateListState stateListState = this.state;
        if (Build.VERSION.SDK_INT >= 21) {
            stateListState.changingConfigurations |= a.getChangingConfigurations();
        }
        stateListState.variablePadding = a.getBoolean(R.styleable.StateListDrawable_android_variablePadding, stateListState.variablePadding);
        stateListState.constantSize = a.getBoolean(R.styleable.StateListDrawable_android_constantSize, stateListState.constantSize);
        stateListState.enterFadeDuration = a.getInt(R.styleable.StateListDrawable_android_enterFadeDuration, stateListState.enterFadeDuration);
        stateListState.exitFadeDuration = a.getInt(R.styleable.StateListDrawable_android_exitFadeDuration, stateListState.exitFadeDuration);
        stateListState.dither = a.getBoolean(R.styleable.StateListDrawable_android_dither, stateListState.dither);
        MethodTrace.end(87931);
    }

    private void parseItems(Context context, Resources res, XmlPullParser parser, AttributeSet attrs, Resources.Theme theme) throws XmlPullParserException, IOException {
        Drawable drawable;
        MethodTrace.begin(87932);
        StateListState stateListState = this.state;
        // Items are expected one level below the start tag. Parsing stops at END_DOCUMENT (1), or
        // at an END_TAG (3) shallower than that level, which is the closing tag of the enclosing
        // element. Events other than START_TAG (2) are skipped.
        int depth = parser.getDepth() + 1;
        while (true) {
            int next = parser.next();
            if (next != 1) {
                int depth2 = parser.getDepth();
                if (!(depth2 < depth && next == 3)) {
                    if (next == 2) {
                        // Tags nested deeper than item level, and tags not named item, are
                        // ignored.
                        if (depth2 <= depth && parser.getName().equals("item")) {
                            TypedArray typedArray = TypedArrayHelper.obtainAttributes(res, theme, attrs, R.styleable.StateListDrawableItem);
                            int resourceId = typedArray.getResourceId(R.styleable.StateListDrawableItem_android_drawable, -1);
                            // A missing drawable attribute yields -1, so only a positive id is
                            // loaded; otherwise the drawable must come from a child tag.
                            if (resourceId > 0) {
                                drawable = DrawableManager.get().getDrawable(context, resourceId);
                            } else {
                                drawable = null;
                            }
                            typedArray.recycle();
                            int[] extractStateSet = extractStateSet(attrs);
                            if (drawable == null) {
                                // TEXT events (4), such as whitespace, are skipped before the
                                // child tag. Anything other than a START_TAG after them is an
                                // error.
                                do {
                                    next = parser.next();
                                } while (next == 4);
                                if (next == 2) {
                                    if (Build.VERSION.SDK_INT >= 21) {
                                        drawable = Drawable.createFromXmlInner(res, parser, attrs, theme);
                                    } else {
                                        drawable = Drawable.createFromXmlInner(res, parser, attrs);
                                    }
                                } else {
                                    XmlPullParserException exception = new XmlPullParserException(parser.getPositionDescription() + ": <item> tag requires a 'drawable' attribute or child tag defining a drawable");
                                    MethodTrace.end(87932);
                                    throw exception;
                                }
                            }
                            // The state set is stored at the index addChild returned, which keeps
                            // stateSets aligned with the children.
                            stateListState.addStateSet(extractStateSet, drawable);
                        }
                    } else {
                        continue;
                    }
                } else {
                    MethodTrace.end(87932);
                    return;
                }
            } else {
                MethodTrace.end(87932);
                return;
            }
        }
    }

    // Builds the state spec for the current item. Every attribute except those whose name resource
    // is 0 or one of the two fixed ids becomes its id when true and its negated id when false.
    // Example: state_pressed=true and state_enabled=false give {pressed, -enabled}. The array is
    // then trimmed to the count actually filled.
    int[] extractStateSet(AttributeSet attrs) {
        MethodTrace.begin(87933);
        int attributeCount = attrs.getAttributeCount();
        int[] states = new int[attributeCount];
        int i = 0;
        for (int i2 = 0; i2 < attributeCount; i2++) {
            int attributeNameResource = attrs.getAttributeNameResource(i2);
            if (!(attributeNameResource == 0 || attributeNameResource == 16842960 || attributeNameResource == 16843161)) {
                states[i] = attrs.getAttributeBooleanValue(i2, false) ? attributeNameResource : -attributeNameResource;
                i++;
            }
        }
        int[] trimStateSet = StateSet.trimStateSet(states, i);
        MethodTrace.end(87933);
        return trimStateSet;
    }

    // Copies the state sets only the first time, and only when the container's own mutate returned
    // this drawable. Drawables still sharing the old state keep their arrays.
    @Override
    public Drawable mutate() {
        MethodTrace.begin(87937);
        if (!this.mutated && super.mutate() == this) {
            this.state.mutate();
            this.mutated = true;
        }
        MethodTrace.end(87937);
        return this;
    }

    StateListState createStateListState() {
        MethodTrace.begin(87938);
        StateListState stateListState = new StateListState(this.state, this, null);
        MethodTrace.end(87938);
        return stateListState;
    }

    @Override
    public void applyTheme(Resources.Theme t) {
        MethodTrace.begin(87940);
        super.applyTheme(t);
        onStateChange(getState());
        MethodTrace.end(87940);
    }

    // The field is updated only for a StateListState; any other state is passed to the container
    // but leaves the field as it was.
    @Override
    void setConstantState(BaseDrawableContainer.ContainerState state) {
        MethodTrace.begin(87941);
        super.setConstantState(state);
        if (state instanceof StateListState) {
            this.state = (StateListState) state;
        }
        MethodTrace.end(87941);
    }

    // Constant state that adds one state set per child; stateSets[i] belongs to child i.
    static class StateListState extends BaseDrawableContainer.ContainerState {
        int[][] stateSets;

        StateListState(StateListState orig, StateListDrawableCompat owner, Resources res) {
            super(orig, owner, res);
            MethodTrace.begin(87919);
            // A copy made from orig shares its stateSets array until mutate replaces it; a new
            // state gets an array sized to the container's capacity.
            if (orig != null) {
                this.stateSets = orig.stateSets;
            } else {
                this.stateSets = new int[getCapacity()][];
            }
            MethodTrace.end(87919);
        }

        @Override
        void mutate() {
            MethodTrace.begin(87921);
            int[][] iArr = this.stateSets;
            // Deep copy: a new outer array plus a clone of every non-null inner set, so later
            // changes cannot reach drawables still holding the old arrays.
            int[][] iArr2 = new int[iArr.length][];
            for (int length = iArr.length - 1; length >= 0; length--) {
                int[][] iArr3 = this.stateSets;
                iArr2[length] = iArr3[length] != null ? (int[]) iArr3[length].clone() : null;
            }
            this.stateSets = iArr2;
            MethodTrace.end(87921);
        }

        int addStateSet(int[] stateSet, Drawable drawable) {
            MethodTrace.begin(87923);
            // When the container grows its arrays through growArray, the override below enlarges
            // stateSets too, so there is a slot for this index.
            int index = addChild(drawable);
            this.stateSets[index] = stateSet;
            MethodTrace.end(87923);
            return index;
        }

        int indexOfStateSet(int[] stateSet) {
            MethodTrace.begin(87924);
            int[][] iArr = this.stateSets;
            int count = getChildCount();
            // Only the first getChildCount entries are scanned, in insertion order, and the first
            // match wins. An item with an empty set therefore matches any state and hides every
            // item after it.
            for (int i = 0; i < count; i++) {
                if (StateSet.stateSetMatches(iArr[i], stateSet)) {
                    MethodTrace.end(87924);
                    return i;
                }
            }
            MethodTrace.end(87924);
            return -1;
        }

        /**
         * Both newDrawable variants build a new drawable around a copy of this state, through the
         * constructor that installs it and selects a child.
         */
        @Override
        public Drawable newDrawable() {
            MethodTrace.begin(87925);
            StateListDrawableCompat drawable = new StateListDrawableCompat(this, null);
            MethodTrace.end(87925);
            return drawable;
        }

        @Override
        public Drawable newDrawable(Resources res) {
            MethodTrace.begin(87926);
            StateListDrawableCompat drawable = new StateListDrawableCompat(this, res);
            MethodTrace.end(87926);
            return drawable;
        }

        @Override
        public void growArray(int oldSize, int newSize) {
            MethodTrace.begin(87927);
            super.growArray(oldSize, newSize);
            int[][] iArr = new int[newSize][];
            // Only the first oldSize entries are carried over; the new slots start as null.
            System.arraycopy(this.stateSets, 0, iArr, 0, oldSize);
            this.stateSets = iArr;
            MethodTrace.end(87927);
        }
    }

    // Wraps a copy of the given state, which may be null, tied to this drawable and the given
    // Resources, and then picks the child for the current state.
    StateListDrawableCompat(StateListState state, Resources res) {
        MethodTrace.begin(87942);
        setConstantState(new StateListState(state, this, res));
        onStateChange(getState());
        MethodTrace.end(87942);
    }

    // Uses the given state object itself, with no copy and no child selection; a null state leaves
    // the field unset.
    StateListDrawableCompat(StateListState state) {
        MethodTrace.begin(87943);
        if (state != null) {
            setConstantState(state);
        }
        MethodTrace.end(87943);
    }
}
