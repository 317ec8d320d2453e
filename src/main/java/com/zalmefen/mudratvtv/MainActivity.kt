/*
 * Hosts the TV app's Compose UI and decides which screen is shown: a splash while the stored token
 * and remote config load, a blocking update screen when the config asks for an update, and
 * otherwise login, register or the main screen. The update screen enqueues a DownloadManager
 * download of an APK with a fixed name into public Downloads and polls its progress. It then
 * checks the file's size, ZIP header and signing certificates against the installed app before
 * handing it to the installer through a FileProvider URI. Navigation and download state are
 * remembered Compose state, and the file-level helpers share only the APK path built from
 * APK_FILE_NAME.
 */
package com.zalmefen.mudratvtv

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.tv.material3.Surface
import com.zalmefen.mudratvtv.ui.theme.MudraTVTheme
import android.app.DownloadManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Environment
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.core.content.FileProvider
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.tv.material3.ButtonColors
import androidx.tv.material3.ButtonDefaults
import androidx.tv.material3.Button
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.zalmefen.mudratvtv.ui.AppConfigState
import com.zalmefen.mudratvtv.ui.AppConfigViewModel
import com.zalmefen.mudratvtv.ui.auth.AuthViewModel
import com.zalmefen.mudratvtv.ui.auth.LoginScreen
import com.zalmefen.mudratvtv.ui.auth.RegisterScreen
import com.zalmefen.mudratvtv.ui.main.MainScreen
import com.zalmefen.mudratvtv.ui.theme.darkBackground
import com.zalmefen.mudratvtv.ui.theme.greenContainer
import com.zalmefen.mudratvtv.ui.theme.vividGreen
import kotlinx.coroutines.delay
import java.io.File

/**
 * Entry activity; all navigation happens inside TvApp rather than through separate activities.
 */
class MainActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            MudraTVTheme {
                Surface(
                    modifier = Modifier.fillMaxSize(),
                    shape = RectangleShape
                ) {
                    // The activity itself is passed as the Context that AuthViewModel.Factory
                    // receives.
                    TvApp(
                        this@MainActivity
                    )
                }
            }
        }
    }
}

@Composable
fun TvApp(context: Context) {
    // viewModel() reuses an existing AuthViewModel from the owner's store, so the factory and its
    // context are used only when none exists yet.
    val authViewModel: AuthViewModel = viewModel(factory = AuthViewModel.Factory(context))
    val appConfigViewModel: AppConfigViewModel = viewModel()
    val appConfigState by appConfigViewModel.state.collectAsState()

    // isChecking keeps the splash visible until the token lookup below has finished, so login
    // never flashes for a user who already has a token.
    var isChecking by remember { mutableStateOf(true) }
    var showMain by remember { mutableStateOf(false) }
    var showRegister by remember { mutableStateOf(false) }

    // Keyed on Unit, this runs once when TvApp enters composition; a non-null persisted token
    // skips login and goes straight to the main screen.
    LaunchedEffect(Unit) {
        showMain = authViewModel.getPersistedToken() != null
        isChecking = false
    }

    when {
        // Branch order matters: the splash waits for both the token check and config loading, and
        // the update check comes before any auth screen so a required update blocks login as well.
        isChecking || appConfigState is AppConfigState.Loading -> TvSplash()

        // appConfigState is a delegated property, so Kotlin cannot smart-cast it and each use
        // needs an explicit cast.
        appConfigState is AppConfigState.Ready && (appConfigState as AppConfigState.Ready).needsUpdate -> {
            val config = (appConfigState as AppConfigState.Ready).config
            // A missing tvAppVersion shows as an empty version; a null or blank tvAppUrl hides
            // every download control on the update screen.
            TvUpdateRequired(serverVersion = config.tvAppVersion ?: "", downloadUrl = config.tvAppUrl)
        }

        // Register is shown only while logged out; a successful registration clears showRegister
        // as well, so a later logout lands on login.
        !showMain && showRegister -> RegisterScreen(
            authViewModel = authViewModel,
            onRegisterSuccess = { showRegister = false; showMain = true },
            onNavigateToLogin = { showRegister = false }
        )
        // Logout in MainScreen resets both flags, which brings the user back to this login branch.
        !showMain -> LoginScreen(
            authViewModel = authViewModel,
            onLoginSuccess = { showMain = true },
            onNavigateToRegister = { showRegister = true }
        )
        else -> MainScreen(
            authViewModel = authViewModel,
            appConfigVm = appConfigViewModel,
            onLoggedOut = { showMain = false; showRegister = false }
        )
    }
}

@Composable
private fun TvSplash() {
    Box(
        Modifier.fillMaxSize().background(Brush.horizontalGradient(listOf(greenContainer, darkBackground))),
        contentAlignment = Alignment.Center
    ) {
        Column(horizontalAlignment = Alignment.CenterHorizontally) {
            AsyncImage(
                model = ImageRequest.Builder(LocalContext.current).data(R.drawable.logo).build(),
                contentDescription = null,
                modifier = Modifier.size(140.dp),
                contentScale = ContentScale.Fit
            )
            Spacer(Modifier.height(24.dp))
            CircularProgressIndicator(
                modifier = Modifier.size(28.dp),
                color = vividGreen,
                strokeWidth = 2.dp
            )
        }
    }
}

/**
 * Enqueue, validation and install all resolve this same name in public Downloads, so they all act
 * on one file.
 */
private const val APK_FILE_NAME = "mudratvtv_update.apk"

@Composable
private fun TvUpdateRequired(serverVersion: String, downloadUrl: String?) {
    val context = LocalContext.current

    // Back presses are swallowed on this screen
    BackHandler(enabled = true) { }

    // null = no download running, otherwise the DownloadManager id
    var downloadId by remember { mutableStateOf<Long?>(null) }
    // progress is a fraction from 0 to 1, filled in by the polling loop below.
    var progress by remember { mutableStateOf(0f) }
    var isDone by remember { mutableStateOf(false) }
    var errorMessage by remember { mutableStateOf<String?>(null) }

    // Poll DownloadManager for progress
    LaunchedEffect(downloadId) {
        // With no active download the effect ends at once.
        val id = downloadId ?: return@LaunchedEffect
        val dm = context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
        // Polls every 400 ms until the download reports success or failure.
        while (true) {
            delay(400)
            val cursor = dm.query(DownloadManager.Query().setFilterById(id))
            // The row may not be visible yet right after enqueueing, so the loop waits for the
            // next poll instead of failing.
            if (!cursor.moveToFirst()) { cursor.close(); continue }
            val status = cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS))
            val downloaded = cursor.getLong(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR))
            val total = cursor.getLong(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_TOTAL_SIZE_BYTES))
            cursor.close()
            // Total size can be unknown at first, so progress updates only once it is positive;
            // for example, 5,242,880 of 20,971,520 bytes gives 0.25, shown as 25%.
            if (total > 0) progress = downloaded.toFloat() / total.toFloat()
            when (status) {
                // On success downloadId stays set and isDone decides the UI; the break stops
                // polling.
                DownloadManager.STATUS_SUCCESSFUL -> { isDone = true; break }
                // Clearing downloadId sends the UI back to the Download button with this message,
                // and the restarted effect returns immediately.
                DownloadManager.STATUS_FAILED -> {
                    errorMessage = "Download failed. Please retry."
                    downloadId = null
                    break
                }
            }
        }
    }

    Box(
        Modifier.fillMaxSize().background(Brush.horizontalGradient(listOf(greenContainer, darkBackground))),
        contentAlignment = Alignment.Center
    ) {
        Column(modifier = Modifier.padding(40.dp), horizontalAlignment = Alignment.CenterHorizontally) {
            AsyncImage(
                model = ImageRequest.Builder(context).data(R.drawable.logo).build(),
                contentDescription = null,
                modifier = Modifier.size(140.dp),
                contentScale = ContentScale.Fit
            )
            Spacer(Modifier.height(24.dp))
            Text("Update Required", color = vividGreen, fontWeight = FontWeight.Bold, style = MaterialTheme.typography.headlineMedium)
            Spacer(Modifier.height(10.dp))
            Text(
                "A new version (v$serverVersion) is available.\nPlease download and install to continue.",
                color = Color.White.copy(alpha = 0.65f),
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.bodyLarge
            )

            // Without a URL the screen shows only the explanation, leaving the user no way forward
            // from here.
            if (downloadUrl.isNullOrBlank()) return@Column

            Spacer(Modifier.height(32.dp))

            // isDone is checked first because downloadId remains non-null after a successful
            // download.
            when {
                isDone -> {
                    // remember has no keys, so the validation runs once each time this branch
                    // enters composition; Retry leaves the branch, and a later success checks the
                    // file again.
                    if (remember { tvIsValidApk() && tvIsSignedLikeThisApp(context) }) {
                        Button(
                            onClick = { triggerInstall(context) },
                            modifier = Modifier.height(52.dp),
                            colors = tvUpdateButtonColors(),
                        ) { Text("Install Update") }
                    } else {
                        Text(
                            "Download failed — the file is not a valid APK.\nPlease make sure the TV App URL in admin settings points directly to an .apk file.",
                            color = Color(0xFFFF6B6B),
                            textAlign = TextAlign.Center,
                            style = MaterialTheme.typography.bodySmall
                        )
                        Spacer(Modifier.height(12.dp))
                        // Resetting both values shows the Download button again; the old file is
                        // not deleted here.
                        Button(
                            onClick = { isDone = false; downloadId = null },
                            modifier = Modifier.height(52.dp),
                            colors = ButtonDefaults.colors(
                                containerColor = Color(0xFF7A0000),
                                contentColor = Color.White,
                                focusedContainerColor = Color(0xFFFF6B6B),
                                focusedContentColor = Color.Black,
                            )
                        ) { Text("Retry Download") }
                    }
                }
                downloadId != null -> {
                    // Truncates rather than rounds, so 0.999 displays as 99%.
                    val pct = (progress * 100).toInt()
                    LinearProgressIndicator(
                        progress = { progress },
                        modifier = Modifier.width(320.dp).height(6.dp).clip(RoundedCornerShape(3.dp)),
                        color = vividGreen,
                        trackColor = Color.White.copy(alpha = 0.15f),
                    )
                    Spacer(Modifier.height(10.dp))
                    Text("Downloading… $pct%", color = Color.White.copy(alpha = 0.6f), style = MaterialTheme.typography.bodyMedium)
                }
                else -> {
                    if (errorMessage != null) {
                        Text(errorMessage!!, color = Color(0xFFFF6B6B), textAlign = TextAlign.Center, style = MaterialTheme.typography.bodySmall)
                        Spacer(Modifier.height(12.dp))
                    }
                    // State is reset before enqueueing; if enqueueDownload returns null, the
                    // button simply stays with no error text.
                    Button(
                        onClick = {
                            errorMessage = null
                            progress = 0f
                            isDone = false
                            downloadId = enqueueDownload(context, downloadUrl)
                        },
                        modifier = Modifier.height(52.dp),
                        colors = tvUpdateButtonColors(),
                    ) { Text("Download Update") }
                }
            }
        }
    }
}

/**
 * Shared colors for the Install and Download buttons; the Retry button uses its own red scheme.
 */
@Composable
private fun tvUpdateButtonColors(): ButtonColors = ButtonDefaults.colors(
    containerColor = vividGreen,
    contentColor = greenContainer,
    focusedContainerColor = Color.White,
    focusedContentColor = Color(0xFF0A1205),
)

// ── Helpers ───────────────────────────────────────────────────────────────────

private fun tvIsValidApk(): Boolean {
    // Any exception while reading the file counts as invalid.
    return try {
        val file = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), APK_FILE_NAME)
        // Files under 512 KiB (524,288 bytes) are rejected outright as too small.
        if (!file.exists() || file.length() < 512 * 1024) return false
        // An APK is a ZIP archive, so its first two bytes must be the ZIP signature "PK".
        file.inputStream().use { val b = it.readNBytes(2); b.size == 2 && b[0] == 0x50.toByte() && b[1] == 0x4B.toByte() }
    } catch (_: Exception) { false }
}

/**
 * Accepts the downloaded APK only if it has this app's package name and signers matching the
 * installed app's; any exception means false.
 */
@Suppress("DEPRECATION")
private fun tvIsSignedLikeThisApp(context: Context): Boolean {
    return try {
        val file = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), APK_FILE_NAME)
        val pm = context.packageManager
        // Android P and later expose signingInfo; older releases expose only the signatures array,
        // so the flag has to match the API level.
        val flags = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) PackageManager.GET_SIGNING_CERTIFICATES else PackageManager.GET_SIGNATURES
        // Returns null when the archive cannot be parsed as a package.
        val archive = pm.getPackageArchiveInfo(file.path, flags) ?: return false
        if (archive.packageName != context.packageName) return false
        val installed = pm.getPackageInfo(context.packageName, flags)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val a = archive.signingInfo ?: return false
            val i = installed.signingInfo ?: return false
            val ours = i.apkContentsSigners ?: return false
            val theirs = a.apkContentsSigners ?: return false
            // Passes on an exact match of signer sets, or, for a single-signer APK, when its
            // rotation history contains one of the installed app's signers.
            theirs.isNotEmpty() && (theirs.toSet() == ours.toSet() ||
                (!a.hasMultipleSigners() && a.signingCertificateHistory?.any { it in ours } == true))
        } else {
            val ours = installed.signatures ?: return false
            val theirs = archive.signatures ?: return false
            // Before P there is no rotation history, so only exact set equality is accepted.
            theirs.isNotEmpty() && theirs.toSet() == ours.toSet()
        }
    } catch (_: Exception) { false }
}

/**
 * Returns the DownloadManager id, or null if building or enqueueing the request throws, for
 * example on a malformed URL.
 */
private fun enqueueDownload(context: Context, url: String): Long? {
    return try {
        val dm = context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
        val request = DownloadManager.Request(Uri.parse(url))
            .setTitle("MudraTV TV Update")
            .setDescription("Downloading update…")
            .setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, APK_FILE_NAME)
            .setMimeType("application/vnd.android.package-archive")
            .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
        dm.enqueue(request)
    } catch (_: Exception) { null }
}

/**
 * Signatures are checked again at click time, so a file swapped after the earlier check is not
 * installed.
 */
private fun triggerInstall(context: Context) {
    if (!tvIsSignedLikeThisApp(context)) return
    val file = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), APK_FILE_NAME)
    // getUriForFile throws if no FileProvider with this authority is configured to cover the
    // Downloads path.
    val uri = FileProvider.getUriForFile(context, "${context.packageName}.fileprovider", file)
    context.startActivity(Intent(Intent.ACTION_VIEW).apply {
        setDataAndType(uri, "application/vnd.android.package-archive")
        // The installer needs temporary read access to the content URI, since it cannot read the
        // file directly.
        addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        // Required because the intent may be started from a non-activity Context.
        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    })
}
