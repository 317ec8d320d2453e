/*
 * Holds fixed composable lambdas as properties of singleton objects, so each is built once when
 * its object initializes and the same instance is handed to every composable slot that takes it.
 * The lambdas are grouped by use: the logout button, the logout confirmation dialog, the
 * device-removal dialog and a device-list remove icon.
 */
package com.zalmefen.mudratvtv.ui.profile

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.ExitToApp
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

/**
 * The suppressions cover the capitalized property names, which naming inspections would otherwise
 * flag.
 */
@Suppress("ObjectPropertyName", "PropertyName", "FunctionName")
internal object ComposableSingletons {

    internal object ProfileScreenKt {

        // --- Logout Button ---
        val LogoutButtonContent: @Composable() (RowScope.() -> Unit) = {
            Icon(Icons.Default.ExitToApp, contentDescription = null)
            Spacer(Modifier.width(8.dp))
            Text("Logout", fontWeight = FontWeight.Bold)
        }

        // --- Logout Dialog Buttons ---
        val LogoutTextButtonText: @Composable() (RowScope.() -> Unit) = {
            Text("Logout", fontWeight = FontWeight.Bold)
        }

        /**
         * The RowScope receiver matches button content slots; the Text inside never uses the
         * scope.
         */
        val CancelTextButtonText: @Composable() (RowScope.() -> Unit) = {
            Text("Cancel")
        }

        // --- Logout Dialog ---
        val LogoutIcon: @Composable() (() -> Unit) = {
            Icon(Icons.Default.ExitToApp, null, tint = Color(0xFFFF6B6B))
        }

        /**
         * This has no receiver, so it fits plain () -> Unit slots such as a dialog title.
         */
        val LogoutDialogTitle: @Composable() (() -> Unit) = {
            Text("Logout?")
        }

        val LogoutDialogText: @Composable() (() -> Unit) = {
            Text("Are you sure you want to log out of this device?")
        }

        // --- Device Removal Dialog ---
        val RemoveTextButtonText: @Composable() (RowScope.() -> Unit) = {
            Text("Remove", fontWeight = FontWeight.Bold)
        }

        /**
         * This is identical to CancelTextButtonText but kept as its own instance.
         */
        val CancelRemoveTextButtonText: @Composable() (RowScope.() -> Unit) = {
            Text("Cancel")
        }

        /**
         * A null contentDescription makes accessibility services skip this icon as decorative.
         */
        val RemoveIcon: @Composable() (() -> Unit) = {
            Icon(Icons.Default.Delete, null, tint = Color(0xFFFF6B6B))
        }

        /**
         * The removal dialog has no body-text lambda here, unlike the logout dialog.
         */
        val RemoveDeviceDialogTitle: @Composable() (() -> Unit) = {
            Text("Remove Device?")
        }

        // --- Device List ---
        val RemoveDeviceIcon: @Composable() (() -> Unit) = {
            Icon(
                Icons.Default.Delete,
                contentDescription = "Remove device",
                modifier = Modifier.size(18.dp),
                tint = Color(0xFFFF6B6B)
            )
        }
    }
}
