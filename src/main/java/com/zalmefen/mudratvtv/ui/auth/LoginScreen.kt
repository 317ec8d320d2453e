package com.zalmefen.mudratvtv.ui.auth

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp
import androidx.tv.material3.Button
import androidx.tv.material3.ButtonDefaults
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.zalmefen.mudratvtv.R
import com.zalmefen.mudratvtv.ui.theme.DarkBackground
import com.zalmefen.mudratvtv.ui.theme.GreenContainer
import com.zalmefen.mudratvtv.ui.theme.VividGreen

@Composable
fun LoginScreen(authViewModel: AuthViewModel, onLoginSuccess: () -> Unit, onNavigateToRegister: () -> Unit) {
    AuthForm(authViewModel, "Welcome Back", listOf("Email", "Password"), "Sign In", "Create an account", onNavigateToRegister) {
        authViewModel.login(it[0], it[1], onLoginSuccess)
    }
}

@Composable
internal fun AuthForm(
    authViewModel: AuthViewModel,
    title: String,
    labels: List<String>,
    action: String,
    link: String,
    onLink: () -> Unit,
    onSubmit: (List<String>) -> Unit,
) {
    val ui by authViewModel.ui.collectAsState()
    val values = remember { labels.map { mutableStateOf("") } }
    Box(Modifier.fillMaxSize().background(DarkBackground), contentAlignment = Alignment.Center) {
        Column(
            modifier = Modifier.width(420.dp).verticalScroll(rememberScrollState()),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            AsyncImage(
                model = ImageRequest.Builder(LocalContext.current).data(R.drawable.logo).build(),
                contentDescription = null,
                modifier = Modifier.size(96.dp),
                contentScale = ContentScale.Fit,
            )
            Text(title, color = VividGreen, fontWeight = FontWeight.Bold, style = MaterialTheme.typography.headlineSmall)
            labels.forEachIndexed { i, label -> AuthField(label, values[i]) }
            ui.error?.let { Text(it, color = Color(0xFFFF6B6B), style = MaterialTheme.typography.bodyMedium) }
            if (ui.busy) {
                CircularProgressIndicator(modifier = Modifier.size(28.dp), color = VividGreen, strokeWidth = 2.dp)
            } else {
                Button(
                    onClick = { onSubmit(values.map { it.value }) },
                    modifier = Modifier.height(48.dp),
                    colors = ButtonDefaults.colors(
                        containerColor = VividGreen,
                        contentColor = GreenContainer,
                        focusedContainerColor = Color.White,
                        focusedContentColor = Color(0xFF0A1205),
                    ),
                ) { Text(action, fontWeight = FontWeight.Bold) }
            }
            Button(
                onClick = { authViewModel.clearError(); onLink() },
                colors = ButtonDefaults.colors(
                    containerColor = Color.Transparent,
                    contentColor = VividGreen,
                    focusedContainerColor = VividGreen.copy(alpha = 0.18f),
                    focusedContentColor = Color.White,
                ),
            ) { Text(link) }
        }
    }
}

@Composable
private fun AuthField(label: String, value: MutableState<String>) {
    OutlinedTextField(
        value = value.value,
        onValueChange = { value.value = it },
        label = { Text(label) },
        singleLine = true,
        visualTransformation = if (label == "Password") PasswordVisualTransformation() else VisualTransformation.None,
        colors = OutlinedTextFieldDefaults.colors(
            focusedTextColor = Color.White,
            unfocusedTextColor = Color.White,
            focusedBorderColor = VividGreen,
            focusedLabelColor = VividGreen,
            cursorColor = VividGreen,
        ),
        modifier = Modifier.fillMaxWidth(),
    )
}
