/*
 * Shows the signed-in account's profile in one scrolling LazyColumn: a header with name, e-mail
 * and plan, one row per device from AuthViewModel, and a red logout button. The user and the
 * device list are collected from view model flows as Compose state, and the device list is fetched
 * once when the screen enters composition. Two local states drive the confirmation dialogs: a
 * logout flag and the device picked for removal. The logout or removal call runs only from a
 * dialog's confirm button, and that button clears the dialog state first.
 */
package com.zalmefen.mudratvtv.ui.profile

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.tv.material3.Button
import androidx.tv.material3.ButtonDefaults
import com.zalmefen.mudratvtv.data.model.Device
import com.zalmefen.mudratvtv.ui.auth.AuthViewModel
import com.zalmefen.mudratvtv.ui.profile.ComposableSingletons.ProfileScreenKt as ProfileScreenSingletons
import com.zalmefen.mudratvtv.ui.theme.DarkBackground
import com.zalmefen.mudratvtv.ui.theme.DarkSurfaceVar
import com.zalmefen.mudratvtv.ui.theme.VividGreen

/**
 * onLoggedOut is never called here directly; it is handed to authViewModel.logout, so when it runs
 * depends on that method.
 */
@Composable
fun ProfileScreen(authViewModel: AuthViewModel, onLoggedOut: () -> Unit) {
    // Each value emitted by the view model recomposes this screen; user may be null, and the
    // header then shows empty strings.
    val user by authViewModel.user.collectAsState()
    val devices by authViewModel.devices.collectAsState()
    // Kept across recompositions but lost when the screen leaves composition, so an open dialog
    // does not survive navigating away.
    var confirmLogout by remember { mutableStateOf(false) }
    // Non-null means the removal dialog is open for that device; null means it is closed.
    var removing by remember { mutableStateOf<Device?>(null) }

    // Keyed on Unit, so the load runs once per entry into composition and not on every
    // recomposition.
    LaunchedEffect(Unit) { authViewModel.loadDevices() }

    LazyColumn(
        modifier = Modifier.fillMaxSize().background(DarkBackground).padding(40.dp),
        verticalArrangement = Arrangement.spacedBy(10.dp),
    ) {
        item {
            Column {
                Text(user?.name.orEmpty(), color = Color.White, fontWeight = FontWeight.Bold, style = MaterialTheme.typography.headlineMedium)
                Text(user?.email.orEmpty(), color = Color.White.copy(alpha = 0.65f), style = MaterialTheme.typography.bodyLarge)
                // Example: plan "premium" shows "Plan: premium", and a null user or a null plan
                // both show "Plan: none".
                Text(user?.plan?.let { "Plan: $it" } ?: "Plan: none", color = VividGreen, style = MaterialTheme.typography.bodyLarge)
                Text("Devices", color = Color.White, fontWeight = FontWeight.Bold, modifier = Modifier.padding(top = 16.dp))
            }
        }
        // Rows are indexed with no key, so they are identified by position and removing a device
        // shifts every row after it.
        items(devices.size) { i ->
            val device = devices[i]
            Row(
                modifier = Modifier.fillMaxWidth().clip(RoundedCornerShape(10.dp)).background(DarkSurfaceVar).padding(12.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Text(device.name, color = Color.White, modifier = Modifier.weight(1f))
                // The current device gets a label instead of a remove button, so this screen never
                // offers to remove the device it runs on.
                if (device.current) {
                    Text("This device", color = VividGreen, fontWeight = FontWeight.Bold)
                } else {
                    // Only records the chosen device; nothing is removed until the dialog below is
                    // confirmed.
                    IconButton(onClick = { removing = device }, content = ProfileScreenSingletons.RemoveDeviceIcon)
                }
            }
        }
        item {
            Button(
                onClick = { confirmLogout = true },
                modifier = Modifier.padding(top = 16.dp),
                colors = ButtonDefaults.colors(
                    containerColor = Color(0xFF7A0000),
                    contentColor = Color.White,
                    focusedContainerColor = Color(0xFFFF6B6B),
                    focusedContentColor = Color.Black,
                ),
                content = ProfileScreenSingletons.LogoutButtonContent,
            )
        }
    }

    // Both dismiss paths (back or outside tap, and Cancel) just clear the flag; Confirm clears it
    // before calling logout, so the dialog closes whatever logout does next.
    if (confirmLogout) {
        AlertDialog(
            onDismissRequest = { confirmLogout = false },
            icon = ProfileScreenSingletons.LogoutIcon,
            title = ProfileScreenSingletons.LogoutDialogTitle,
            text = ProfileScreenSingletons.LogoutDialogText,
            confirmButton = {
                TextButton(onClick = { confirmLogout = false; authViewModel.logout(onLoggedOut) }, content = ProfileScreenSingletons.LogoutTextButtonText)
            },
            dismissButton = { TextButton(onClick = { confirmLogout = false }, content = ProfileScreenSingletons.CancelTextButtonText) },
            containerColor = DarkSurfaceVar,
            titleContentColor = Color.White,
            textContentColor = Color.White.copy(alpha = 0.8f),
        )
    }
    // The device is captured when the dialog opens, so Confirm removes that id even if the list
    // changes meanwhile; the state is cleared first, and the shown list updates only when the view
    // model emits again.
    removing?.let { device ->
        AlertDialog(
            onDismissRequest = { removing = null },
            icon = ProfileScreenSingletons.RemoveIcon,
            title = ProfileScreenSingletons.RemoveDeviceDialogTitle,
            confirmButton = {
                TextButton(onClick = { removing = null; authViewModel.removeDevice(device.id) }, content = ProfileScreenSingletons.RemoveTextButtonText)
            },
            dismissButton = { TextButton(onClick = { removing = null }, content = ProfileScreenSingletons.CancelRemoveTextButtonText) },
            containerColor = DarkSurfaceVar,
            titleContentColor = Color.White,
        )
    }
}
