/*
 * Receives Firebase Cloud Messaging data messages for a conference app, turns each into a
 * background sync request and optionally a system notification, and registers refreshed FCM tokens
 * with the server. onMessageReceived hands any non-empty data map to processMessage.
 * processMessage reads the alert, resource, user id and conference id keys, and drops the message
 * when the conference id is missing or zero or the user id names another user. With a resource, it
 * picks a sync type by path prefix and asks the ContentResolver to sync that conference; with an
 * alert, it picks a Router intent and passes it to sendNotification. Both steps resolve the
 * conference through getSessionForConferenceId, which reads the conference table of the current
 * session's account.
 */
package com.galvotor.services

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.media.RingtoneManager
import android.net.Uri
import android.os.Bundle
import android.support.v4.app.NotificationCompat
import android.text.TextUtils
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.galvotor.R
import com.galvotor.activities.MainActivity
import com.galvotor.api.Session
import com.galvotor.api.Galvotor
import com.galvotor.api.GalvotorError
import com.galvotor.application.GalvotorApplication
import com.galvotor.config.AppComponent
import com.galvotor.config.Config
import com.galvotor.db.models.Meeting
import com.galvotor.syncadapters.BaseSyncAdapter
import com.galvotor.util.Router
import timber.log.Timber

class GalvotorFirebaseMessagingService : FirebaseMessagingService() {

    /**
     * Fetched again on every sendNotification call; only that method reads it.
     */
    private var mNotificationManager: NotificationManager? = null
    /**
     * Keys read from the FCM data map in processMessage.
     */
    val ALERT = "alert"
    val RESOURCE = "r"
    val USER_ID = "user_id"
    val CONFERENCE_ID = "conference_id"

    /**
     * Casts the application, so the service only works when the application class is
     * GalvotorApplication; any other class throws ClassCastException.
     */
    val appComponent: AppComponent
        get() = (application as GalvotorApplication).appComponent

    /**
     * Builds a session for one conference by copying the current session and replacing its
     * conference with the DTO of the locally stored conference row. Returns null when the
     * account's database has no conference with that id; processMessage then skips syncing and
     * falls back to a link intent for the notification. Requires an active session, since
     * session()!! throws otherwise.
     */
    fun getSessionForConferenceId(conferenceId: Long): Session? {
        val databaseModule = appComponent.databaseModule
        val session = appComponent.sessionManager.session()!!
        val conference = databaseModule.provideGalvotorDatabase(session.account).conferenceDao().findById(conferenceId)
        conference?.let { conf ->
            val conferenceDTO = conf.dto()
            val session = appComponent.sessionManager.session()!!
            return session.copy(session.account, session.user, session.exhibitor, session.appConference,
                conferenceDTO)
        }
        return null
    }

    /**
     * Each predicate is a plain prefix test on the path, so a prefix also matches longer paths:
     * "/meeting" matches "/meeting/rsvp/5". The order of tests in processMessage decides which one
     * wins. uri.path!! throws for a URI without a path, such as an opaque one.
     */
    fun isCoreSyncUri(uri: Uri): Boolean {
        return uri.path!!.startsWith("/core")
    }

    fun isBannersUri(uri: Uri): Boolean {
        return uri.path!!.startsWith("/admin/banner")
    }

    fun isMapsUri(uri: Uri): Boolean {
        return uri.path!!.startsWith("/map")
    }

    fun isLocationsUri(uri: Uri): Boolean {
        return uri.path!!.startsWith("/admin/feature")
    }

    fun isMyExhibitorsUri(uri: Uri): Boolean {
        return uri.path!!.startsWith("/role/exhibitors")
    }

    fun isMyScheduleUri(uri: Uri): Boolean {
        return uri.path!!.startsWith("/meeting/rsvp")
    }

    fun isNotificationsUri(uri: Uri): Boolean {
        return uri.path!!.startsWith("/notification/myfeed")
    }

    fun isTranslationsUri(uri: Uri): Boolean {
        return uri.path!!.startsWith("/admin/translation")
    }

    fun isActionsUri(uri: Uri): Boolean {
        return uri.path!!.startsWith("/actions")
    }

    fun isDisabledActionTypesUri(uri: Uri): Boolean {
        return uri.path!!.startsWith("/actions/disabled")
    }

    fun isMessagesUri(uri: Uri): Boolean {
        return uri.path!!.startsWith("/message")
    }

    /**
     * True only for member paths whose method query parameter is exactly "delete". For
     * "/meeting/member/35?method=delete" it is true; with "method=DELETE" or no method it is
     * false, and the URI then falls through to isMeetingsUri.
     */
    fun isMeetingDeleteUri(uri: Uri): Boolean {
        val method = uri.getQueryParameter("method")
        return uri.path!!.startsWith("/meeting/member") &&
            !TextUtils.isEmpty(method) && method == "delete"
    }

    fun isMeetingsUri(uri: Uri): Boolean {
        return uri.path!!.startsWith("/meeting")
    }

    fun isMyContactsUri(uri: Uri): Boolean {
        return uri.path!!.startsWith("/role/contacts")
    }

    fun isLeadsUri(uri: Uri): Boolean {
        return uri.path!!.startsWith("/role/leads")
    }

    fun isUserProfileUri(uri: Uri): Boolean {
        return uri.path!!.startsWith("/user/member")
    }

    fun isUpdateNotificationsUri(uri: Uri): Boolean {
        return uri.path!!.startsWith("/notification/updates")
    }

    fun isDeleteNotificationsUri(uri: Uri): Boolean {
        return uri.path!!.startsWith("/notification/deletes")
    }

    fun isMyNotificationsUri(uri: Uri): Boolean {
        return uri.path!!.startsWith("/notification/mine_summarized")
    }

    fun isResetSyncStatusUri(uri: Uri): Boolean {
        return uri.path!!.startsWith("/reset_sync_status")
    }

    fun isDisableSyncUri(uri: Uri): Boolean {
        return uri.path!!.startsWith("/disable_sync")
    }

    fun isEnableSyncUri(uri: Uri): Boolean {
        return uri.path!!.startsWith("/enable_sync")
    }

    /**
     * notificationId serves twice. As the PendingIntent request code, with FLAG_UPDATE_CURRENT, a
     * later message with the same id rewrites the existing PendingIntent's extras. As the notify
     * id, it replaces any visible notification with that id.
     */
    private fun sendNotification(notificationId: Int, msg: String, intent: Intent) {
        mNotificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        val contentIntent = PendingIntent.getActivity(this, notificationId,
            intent, PendingIntent.FLAG_UPDATE_CURRENT)

        // From Android O a notification must name a channel. The channel is created on every call,
        // which the platform accepts for an id that already exists; older versions use the
        // channel-less builder.
        val builder = if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            val channelId = "galvotor_pushes"
            val name = "Galvotor Push Notifications"
            val importance = NotificationManager.IMPORTANCE_DEFAULT
            val channel = NotificationChannel(channelId, name, importance)
            mNotificationManager!!.createNotificationChannel(channel)
            NotificationCompat.Builder(this, channel.id)
        } else {
            @Suppress("DEPRECATION")
            NotificationCompat.Builder(this)
        }

        builder.setSmallIcon(R.drawable.ic_stat_action_info)
            .setLargeIcon(BitmapFactory.decodeResource(this.resources, R.drawable.icon))
            .setContentTitle(getString(R.string.app_name))
            .setStyle(NotificationCompat.BigTextStyle().bigText(msg))
            .setContentText(msg)

        builder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
        // Auto-cancel removes the notification once its content intent is tapped.
        builder.setAutoCancel(true)
        builder.setContentIntent(contentIntent)

        mNotificationManager!!.notify(notificationId, builder.build())
    }

    /**
     * Only data payloads are handled. Any exception from processMessage is logged and swallowed,
     * so a malformed payload, such as a non-numeric conference id, ends handling of just that
     * message.
     */
    override fun onMessageReceived(remoteMessage: RemoteMessage?) {
        Timber.d("From: ${remoteMessage!!.from!!}")

        // Check if message contains a data payload.
        if (remoteMessage.data.isNotEmpty()) {
            Timber.d("Message data payload: " + remoteMessage.data)
            try {
                processMessage(remoteMessage)
            } catch (ex: Exception) {
                Timber.e(ex)
            }
        }
    }

    fun processMessage(remoteMessage: RemoteMessage) {
        val alert = remoteMessage.data[ALERT]
        val resource = remoteMessage.data[RESOURCE]
        val userIdStr = remoteMessage.data[USER_ID]
        val conferenceIdStr = remoteMessage.data[CONFERENCE_ID]
        // Example: "42" gives 42, a missing or empty key gives -1, and "abc" throws
        // NumberFormatException, which is caught in onMessageReceived.
        val conferenceId = if (!TextUtils.isEmpty(conferenceIdStr)) {
            conferenceIdStr!!.toLong()
        } else {
            -1L
        }

        // Both -1 (absent) and 0 discard the message entirely, with no sync and no notification.
        if (conferenceId != -1L && conferenceId != 0L) {
            val context: Context = applicationContext
            // A user id in the payload targets one user. With config.userId 17, "17" continues,
            // while "18" or a null stored id returns early. Without a user id, the message applies
            // to whoever is signed in.
            if (!TextUtils.isEmpty(userIdStr)) {
                val config = Config(context)
                val userId: Long? = config.userId
                if (userId == null || userId.toString() != userIdStr) {
                    return
                }
            }
            val router = Router(context)
            if (!TextUtils.isEmpty(resource)) {
                Timber.v("Resource = $resource")
                val uri = Uri.parse(resource)
                val session = getSessionForConferenceId(conferenceId)
                if (session != null) {
                    val conference = session.conference
                    Timber.v("Conference ID = ${conference.id}")
                    val config = Config(context, session)
                    // A sync is only requested once the conference's first sync is done. Before
                    // that, this step does nothing, and the notification step opens MainActivity
                    // instead.
                    val firstSyncRequired = config.isFirstSyncRequired(conference.id)
                    if (!firstSyncRequired) {
                        val account = config.account
                        // Every request carries the conference id and the manual flag. Each branch
                        // below adds its own sync type under SYNC_TYPE_KEY and sends the bundle to
                        // the same provider authority.
                        val extras = Bundle()
                        extras.putLong(BaseSyncAdapter.CONFERENCE_ID_KEY, conference.id)
                        extras.putBoolean(BaseSyncAdapter.MANUAL_SYNC_KEY, true)
                        // Branches test path prefixes in order, and the first match wins. A
                        // meeting delete is checked before the messages and meeting branches.
                        // "/meeting/member/35?method=delete" yields meetingId -35 and cancels that
                        // row directly instead of requesting a sync.
                        if (isMeetingDeleteUri(uri)) {
                            // Deleted meetings are stored under their negated id
                            val meetingId = -1L * uri.lastPathSegment!!.toLong()
                            try {
                                // A failure cancelling the meeting is logged here, so the
                                // notification step still runs.
                                Meeting.cancel(config.dbHelper, meetingId)
                            } catch (ex: Exception) {
                                Timber.e(ex.toString(), ex)
                            }
                        } else if (isMessagesUri(uri)) {
                            extras.putInt(BaseSyncAdapter.SYNC_TYPE_KEY, 700)
                            ContentResolver.requestSync(account, "com.garnish.events.contentproviders.ConferenceProvider",
                                extras)
                        } else if (isMyContactsUri(uri) || isUserProfileUri(uri)) {
                            extras.putInt(BaseSyncAdapter.SYNC_TYPE_KEY, 500)
                            ContentResolver.requestSync(account, "com.garnish.events.contentproviders.ConferenceProvider",
                                extras)
                        } else if (isMyScheduleUri(uri)) {
                            // Tested before isMeetingsUri, because "/meeting/rsvp" also starts
                            // with "/meeting".
                            extras.putInt(BaseSyncAdapter.SYNC_TYPE_KEY, 400)
                            ContentResolver.requestSync(account, "com.garnish.events.contentproviders.ConferenceProvider",
                                extras)
                        } else if (isMeetingsUri(uri)) {
                            extras.putInt(BaseSyncAdapter.SYNC_TYPE_KEY, 800)
                            ContentResolver.requestSync(account, "com.garnish.events.contentproviders.ConferenceProvider",
                                extras)
                        } else if (isCoreSyncUri(uri)) {
                            extras.putInt(BaseSyncAdapter.SYNC_TYPE_KEY, 1)
                            ContentResolver.requestSync(account, "com.garnish.events.contentproviders.ConferenceProvider",
                                extras)
                        } else if (isNotificationsUri(uri)) {
                            extras.putInt(BaseSyncAdapter.SYNC_TYPE_KEY, 900)
                            ContentResolver.requestSync(account, "com.garnish.events.contentproviders.ConferenceProvider",
                                extras)
                        } else if (isMapsUri(uri)) {
                            extras.putInt(BaseSyncAdapter.SYNC_TYPE_KEY, 600)
                            ContentResolver.requestSync(account, "com.garnish.events.contentproviders.ConferenceProvider",
                                extras)
                        } else if (isBannersUri(uri)) {
                            extras.putInt(BaseSyncAdapter.SYNC_TYPE_KEY, 1200)
                            ContentResolver.requestSync(account, "com.garnish.events.contentproviders.ConferenceProvider",
                                extras)
                        } else if (isTranslationsUri(uri)) {
                            extras.putInt(BaseSyncAdapter.SYNC_TYPE_KEY, 1000)
                            ContentResolver.requestSync(account, "com.garnish.events.contentproviders.ConferenceProvider",
                                extras)
                        } else if (isDisabledActionTypesUri(uri)) {
                            extras.putInt(BaseSyncAdapter.SYNC_TYPE_KEY, 1100)
                            ContentResolver.requestSync(account, "com.garnish.events.contentproviders.ConferenceProvider",
                                extras)
                        } else if (isLocationsUri(uri)) {
                            extras.putInt(BaseSyncAdapter.SYNC_TYPE_KEY, 601)
                            ContentResolver.requestSync(account, "com.garnish.events.contentproviders.ConferenceProvider",
                                extras)
                        } else if (isMyExhibitorsUri(uri)) {
                            extras.putInt(BaseSyncAdapter.SYNC_TYPE_KEY, 301)
                            ContentResolver.requestSync(account, "com.garnish.events.contentproviders.ConferenceProvider",
                                extras)
                        } else if (isUpdateNotificationsUri(uri)) {
                            Timber.v("Sending request for notifications")
                            extras.putInt(BaseSyncAdapter.SYNC_TYPE_KEY, 1400)
                            ContentResolver.requestSync(account, "com.garnish.events.contentproviders.ConferenceProvider",
                                extras)
                        } else if (isDeleteNotificationsUri(uri)) {
                            extras.putInt(BaseSyncAdapter.SYNC_TYPE_KEY, 1500)
                            ContentResolver.requestSync(account, "com.garnish.events.contentproviders.ConferenceProvider",
                                extras)
                        } else if (isMyNotificationsUri(uri)) {
                            extras.putInt(BaseSyncAdapter.SYNC_TYPE_KEY, 1300)
                            ContentResolver.requestSync(account, "com.garnish.events.contentproviders.ConferenceProvider",
                                extras)
                        } else if (isActionsUri(uri)) {
                            extras.putInt(BaseSyncAdapter.SYNC_TYPE_KEY, 1700)
                            ContentResolver.requestSync(account, "com.garnish.events.contentproviders.ConferenceProvider",
                                extras)
                        } else if (isDisableSyncUri(uri)) {
                            // These last three branches change sync settings through Config
                            // instead of requesting a sync. A path matching none of the prefixes
                            // does nothing in this step.
                            config.disableSync()
                        } else if (isEnableSyncUri(uri)) {
                            config.setupSync()
                        } else if (isResetSyncStatusUri(uri)) {
                            // Writes fixed values into the account's user data; no sync is
                            // requested here.
                            config.setUserData("notification_sync_status", "2")
                            config.setUserData("notification_sync_timestamp", "0")
                        }
                    }
                }
            }
            Timber.v("Alert = ${alert!!}")
            if (!TextUtils.isEmpty(alert)) {
                // The notification id defaults to the alert's hash and the intent to the home
                // screen. With a resource, the id becomes the resource's hash, so two messages for
                // the same resource replace each other, while different resources stack.
                var notificationId: Int = alert.hashCode()
                var intent: Intent = router.homeIntent
                if (!TextUtils.isEmpty(resource)) {
                    notificationId = if (resource != null) resource.hashCode() else 0
                    val uri = Uri.parse(resource)
                    // The session is looked up again because this step also runs when the sync
                    // step was skipped, for example before the first sync.
                    val session = getSessionForConferenceId(conferenceId)
                    if (session != null) {
                        var currentUser = true
                        val conference = session.conference
                        val config = Config(context, session)
                        // A missing account, an anonymous user or an unauthorized one leaves
                        // currentUser false, so such users keep the home intent.
                        if (config.account == null || config.isAnonymousUser || !config.isAuthorized) {
                            currentUser = false
                        }
                        // Before the first sync, the conference is made current in the session
                        // manager and MainActivity is launched in a new task, instead of routing
                        // to a specific screen.
                        if (currentUser && config.isFirstSyncRequired(conference.id)) {
                            config.sessionManager.setConference(conference)
                            intent = Intent(Intent.ACTION_MAIN)
                            intent.setClass(context, MainActivity::class.java)
                            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                        } else if (currentUser) {
                            // Uses the same negated meeting id as the sync step. If that row still
                            // exists, the notification opens it; otherwise it opens the meeting
                            // list.
                            if (isMeetingDeleteUri(uri)) {
                                val meetingId = -1L * uri.lastPathSegment!!.toLong()
                                val meetingExists = Meeting.exists(config.dbHelper, meetingId)
                                if (meetingExists) {
                                    intent = router.getMeetingIntent(meetingId)
                                } else {
                                    intent = router.meetingsIntent
                                }
                            } else if (isMessagesUri(uri)) {
                                intent = router.inboxIntent
                            } else if (isMyContactsUri(uri)) {
                                intent = router.myContactsIntent
                            } else if (isMeetingsUri(uri)) {
                                intent = router.meetingsIntent
                            } else if (isUserProfileUri(uri)) {
                                // The last path segment must be numeric: "/user/member/17" opens
                                // user 17. Otherwise toLong throws and no notification is shown.
                                intent = router.getUserIntent(uri.lastPathSegment!!.toLong())
                            } else {
                                // Any other resource, including sync-only paths such as "/core",
                                // goes to the router as a link, with the resource passed as both
                                // arguments.
                                intent = router.getLinkIntent(resource, resource)
                                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                            }
                        }
                    } else {
                        // Without a local conference, the resource still opens as a link, even for
                        // users who would otherwise get the home intent.
                        intent = router.getLinkIntent(resource, resource)
                        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    }
                }
                sendNotification(notificationId, alert, intent)
            }
        }
    }

    /**
     * Called when the FCM token is refreshed; registers it with the server.
     */
    override fun onNewToken(token: String?) {
        Timber.d( "Refreshed token: $token")
        sendRegistrationToServer(token)
    }

    /**
     * Registers the token as an SNS endpoint and stores it in the config,
     * unless the token is blank or the user is anonymous.
     *
     * @param token The new token.
     */
    private fun sendRegistrationToServer(token: String?) {
        val config = Config(this)
        if (token.isNullOrBlank() || config.isAnonymousUser) {
            return
        }
        // The API client is built from the API configuration held in the app config.
        val galvotor = Galvotor.getInstance(config.appConfig.apiConfig)
        // Runs synchronously; the token is stored only after the call returns an endpoint, so a
        // failing request or an empty answer leaves the old registration id in place.
        val response = try {
            galvotor.service.createSnsEndpoint(token).body() ?: return
        } catch (ex: GalvotorError) {
            Timber.e(ex.toString(), ex)
            return
        }
        Timber.v("Got sns_endpoint arn = ${response.arn}")

        config.fcmRegistrationId = token
    }
}
