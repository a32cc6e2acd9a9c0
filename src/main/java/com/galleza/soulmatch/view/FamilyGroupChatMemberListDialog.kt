/*
 * Shows a family's group-chat members in a bottom dialog with two paged lists, the full roster and
 * the nick search results, each in its own MemberAdapter. Each list keeps the start of its next
 * page, with NO_MORE marking the end. Scrolling to the bottom asks for that page unless a request
 * is in flight, and one loading flag covers both lists. The roster's first page also sets role,
 * which decides whether the managers' action shows. Typing is debounced into runSearch, a role
 * change reloads the roster from its first page, and a removal drops the member from both lists by
 * user id.
 */
package com.galleza.soulmatch.view

import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.facebook.drawee.view.SimpleDraweeView
import com.galleza.common.ui.dialog.IkAlertDialog
import com.galleza.soulmatch.R
import com.galleza.soulmatch.UserInfoActivity
import com.galleza.soulmatch.family.apply.FamilyApplyListActivity
import com.galleza.soulmatch.family.bean.FamilyMember
import com.galleza.soulmatch.family.details.FamilyDelMemberDialog
import com.galleza.windmoon.FamilyApiService
import com.galleza.windmoon.UserManager
import com.galleza.windmoon.postToast
import com.galleza.windmoon.requestApi
import com.quavatro.ingkee.common.plugin.model.UserModel

/**
 * The members of a family's group chat, by role (creator, deputies, elders, members), page by
 * page, with a search by nick. A tap on a member mentions it when [atCallBack] is given (the chat's
 * "@"); otherwise it opens what the user's [role] may do to the member's.
 */
class FamilyGroupChatMemberListDialog(
    private val activity: FragmentActivity,
    val familyId: Int,
    private val atCallBack: ((UserModel) -> Unit)?
) : BottomBaseDialog(activity), Animation.AnimationListener {

    companion object {
        /** The next start of a list that has no more pages. */
        const val NO_MORE = 1073741823

        /**
         * Roles 1 to 3 are the managers: role in ROLE_CREATOR..ROLE_ELDER decides the
         * member-action button, and ROLE_MEMBER lies outside that range.
         */
        const val ROLE_CREATOR = 1
        const val ROLE_DEPUTY = 2
        const val ROLE_ELDER = 3
        const val ROLE_MEMBER = 127
    }

    /** The user's role in the family (0 until the first page tells it). */
    var role = 0
        private set

    /**
     * The roster and the search results keep separate adapters, so a search never disturbs the
     * roster's rows or paging.
     */
    private val memberAdapter = MemberAdapter()
    private val searchAdapter = MemberAdapter()
    private var memberStart = 0
    /**
     * Because it starts as NO_MORE, the search list's load-more does nothing until a search has
     * run.
     */
    private var searchStart = NO_MORE
    private var searchWord = ""
    /**
     * Shared by both lists: while either list's request is in flight, scrolling to the bottom of
     * either list loads nothing more.
     */
    private var loading = false

    /** Searches the typed keyword; posted on the search layout while the user types. */
    val searchRunnable = Runnable {
        // The field is read when the runnable runs, not when it was posted, so it searches the
        // latest text; a blank keyword leaves the earlier results in place.
        val word = contentView.findViewById<AppCompatEditText>(R.id.search_keyword).text.toString().trim()
        if (word.isNotBlank()) runSearch(word)
    }

    override fun setupContent(layout: FrameLayout) {
        View.inflate(context, R.layout.dialog_family_group_chat_member_list, layout)
        layout.findViewById<View>(R.id.back).setOnClickListener(DismissClickListener(this))
        layout.findViewById<View>(R.id.search_open).setOnClickListener(SwitchClickListener(this, layout))
        layout.findViewById<View>(R.id.member_action).setOnClickListener(ViewClickListener(this))
        layout.findViewById<View>(R.id.search_go).setOnClickListener(SearchSubmitClickListener(this, layout))
        layout.findViewById<View>(R.id.search_reset).setOnClickListener(SearchResetClickListener(this, layout))
        layout.findViewById<View>(R.id.search_cancel).setOnClickListener(SearchClearClickListener(this, layout))
        val keyword = layout.findViewById<AppCompatEditText>(R.id.search_keyword)
        keyword.setOnEditorActionListener(SearchEditorActionListener(layout))
        keyword.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // Each edit cancels the pending search and posts a new one, so a search runs only
                // after typing pauses for 750 ms: typing "a" then "b" 300 ms apart searches once,
                // for "ab".
                val searchLayout = layout.findViewById<FrameLayout>(R.id.search_layout)
                searchLayout.removeCallbacks(searchRunnable)
                searchLayout.postDelayed(searchRunnable, 750)
            }
        })
        setupList(layout.findViewById(R.id.member_list), memberAdapter) { loadMembers(false) }
        val searchList = layout.findViewById<RecyclerView>(R.id.search_list)
        // The search list pages on with the word of the last runSearch, not with what the field
        // holds now.
        setupList(searchList, searchAdapter) { if (searchStart != NO_MORE) search(searchWord, searchStart) }
        searchList.setOnTouchListener(SearchFocusTouchListener(layout))
        // The roster's first page is requested as soon as the content is built; that page also
        // sets role.
        loadMembers(true)
    }

    private fun setupList(list: RecyclerView, adapter: MemberAdapter, loadMore: () -> Unit) {
        list.layoutManager = LinearLayoutManager(context)
        list.adapter = adapter
        list.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // Load-more fires once the list can no longer scroll down and no request is
                // running.
                if (!recyclerView.canScrollVertically(1) && !loading) loadMore()
            }
        })
    }

    private fun loadMembers(reset: Boolean) {
        if (!reset && memberStart == NO_MORE) return
        val start = if (reset) 0 else memberStart
        loading = true
        // loading is cleared by the last lambda given to requestApi, not by the success lambda.
        requestApi(FamilyApiService::class.java, { fetchMembers(familyId, start) }, { result ->
            val bean = result.data ?: return@requestApi
            val uid = UserManager.ins().uid
            // Only the first page carries the managers. Role is worked out from it, checking
            // creator, then deputies, then elders, and the managers are placed ahead of the plain
            // members; later pages add only members.
            val page = if (start == 0) {
                role = when {
                    bean.creator.userId == uid -> ROLE_CREATOR
                    bean.deputies.any { it.userId == uid } -> ROLE_DEPUTY
                    bean.elders.any { it.userId == uid } -> ROLE_ELDER
                    else -> ROLE_MEMBER
                }
                contentView.findViewById<View>(R.id.member_action).visibility =
                    if (role in ROLE_CREATOR..ROLE_ELDER) View.VISIBLE else View.GONE
                listOf(bean.creator) + bean.deputies + bean.elders + bean.members
            } else bean.members
            memberAdapter.submit(start == 0, page)
            // The next start counts plain members only, so the managers listed first do not shift
            // paging: start 0 with 20 members and more left gives 20; with nothing left it becomes
            // NO_MORE.
            memberStart = if (bean.hasMore()) start + bean.members.size else NO_MORE
        }, { result ->
            postToast(result.errorMsg?.takeIf { it.isNotBlank() } ?: "加载群成员失败")
        }, { loading = false })
    }

    /** Searches the members whose nick holds [word], from the first page. */
    fun runSearch(word: String) {
        searchWord = word
        search(word, 0)
    }

    private fun search(word: String, start: Int) {
        loading = true
        requestApi(FamilyApiService::class.java, { searchMembers(familyId, word, start) }, { result ->
            val bean = result.data ?: return@requestApi
            // The next start is the server's start plus the page size, or NO_MORE once a page is
            // empty or the total is reached: start 20 with 20 results and total 45 gives 40; start
            // 40 with 5 results gives 45, which becomes NO_MORE.
            val next = if (bean.list.isEmpty()) NO_MORE else bean.start + bean.list.size
            applyMemberPage(start == 0, bean.list, if (next >= bean.total) NO_MORE else next)
        }, { result ->
            postToast(result.errorMsg?.takeIf { it.isNotBlank() } ?: "搜索失败")
        }, { loading = false })
    }

    /** Shows a page of search results ([reset]: in place of the earlier ones); [next] is where the next page starts. */
    fun applyMemberPage(reset: Boolean, list: List<FamilyMember>, next: Int) {
        searchAdapter.submit(reset, list)
        searchStart = next
        // The empty hint shows only when the first page for a non-blank word is empty; any later
        // page hides it.
        contentView.findViewById<View>(R.id.search_empty).visibility =
            if (reset && list.isEmpty() && searchWord.isNotBlank()) View.VISIBLE else View.GONE
    }

    /** The managers' action: the family's join requests. */
    fun handleActionClick() {
        FamilyApplyListActivity.start(activity, familyId.toLong())
    }

    fun openUserInfo(uid: Int) {
        UserInfoActivity.Builder(activity, uid, source = "groupList").start()
    }

    /** Asks before giving the member [uid] the role [newRole] (it has [oldRole] now). */
    fun showSetRoleConfirm(uid: Int, nick: String, oldRole: Int, newRole: Int) {
        // Any role other than deputy or elder is named as an ordinary member.
        val roleName = when (newRole) {
            ROLE_DEPUTY -> "副群主"
            ROLE_ELDER -> "长老"
            else -> "普通成员"
        }
        IkAlertDialog.Builder(activity)
            .setMessage("确定将「$nick」设为$roleName 吗？")
            .setNegativeButton("取消", null)
            .setPositiveButton("确定") { di, _ ->
                di.dismiss()
                // On success the roster reloads from its first page, which also recomputes the
                // user's own role; the search list is not reloaded.
                requestApi(FamilyApiService::class.java, { setMemberRole(familyId, uid, newRole) }, {
                    postToast("设置成功")
                    loadMembers(true)
                }, { result ->
                    postToast(result.errorMsg?.takeIf { it.isNotBlank() } ?: "设置失败")
                })
            }
            .show()
    }

    /** Asks before removing [member] from the family; a removed member leaves the list at [position]. */
    fun showDeleteMemberDialog(member: FamilyMember, position: Int) {
        FamilyDelMemberDialog(activity, familyId, member.userId, member.nick) { removed ->
            if (removed) {
                // Removal matches by user id in both adapters, so the row disappears from
                // whichever list shows it; a member in neither list is ignored.
                memberAdapter.remove(member)
                searchAdapter.remove(member)
            }
        }.showDialog()
    }

    override fun onAnimationStart(animation: Animation?) {}

    override fun onAnimationRepeat(animation: Animation?) {}

    /** The search page has slid in: the keyword field takes the keyboard. */
    override fun onAnimationEnd(animation: Animation?) {
        val keyword = contentView.findViewById<AppCompatEditText>(R.id.search_keyword)
        keyword.requestFocus()
        cn.dreamtobe.kpswitch.util.KeyboardUtil.showKeyboard(keyword)
    }

    inner class MemberAdapter : RecyclerView.Adapter<MemberItemViewHolder>() {
        private val members = ArrayList<FamilyMember>()

        fun submit(reset: Boolean, page: List<FamilyMember>) {
            if (reset) members.clear()
            // Entries whose userId is already listed are dropped, so a member who shifts between
            // pages does not show twice; entries within one page are not checked against each
            // other.
            members.addAll(page.filter { m -> members.none { it.userId == m.userId } })
            notifyDataSetChanged()
        }

        fun remove(member: FamilyMember) {
            // Only the first row with this userId is removed, and it is reported as a single
            // removal.
            val index = members.indexOfFirst { it.userId == member.userId }
            if (index >= 0) {
                members.removeAt(index)
                notifyItemRemoved(index)
            }
        }

        /**
         * Each holder keeps the dialog, so its row can reach atCallBack and the dialog's member
         * actions.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = MemberItemViewHolder(
            this@FamilyGroupChatMemberListDialog,
            LayoutInflater.from(parent.context).inflate(R.layout.item_family_group_chat_member, parent, false)
        )

        override fun onBindViewHolder(holder: MemberItemViewHolder, position: Int) = holder.bind(members[position])

        override fun getItemCount() = members.size
    }

    /** One member row: avatar, nick and role; a tap goes to [MemberClickListener]. */
    class MemberItemViewHolder(val dialog: FamilyGroupChatMemberListDialog, itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val avatar: SimpleDraweeView = itemView.findViewById(R.id.member_avatar)
        private val nick: TextView = itemView.findViewById(R.id.member_nick)
        private val roleName: TextView = itemView.findViewById(R.id.member_role)

        fun getAtCallBack(): ((UserModel) -> Unit)? = dialog.atCallBack

        fun bind(member: FamilyMember) {
            avatar.setImageURI(member.portrait)
            nick.text = member.nick
            // Plain members, and any unknown role, show no role label.
            roleName.text = when (member.role) {
                ROLE_CREATOR -> "群主"
                ROLE_DEPUTY -> "副群主"
                ROLE_ELDER -> "长老"
                else -> ""
            }
            // The listener is set again on each bind, so a recycled row acts on the member it now
            // shows.
            itemView.setOnClickListener(MemberClickListener(this, member.userId, member))
        }
    }
}
