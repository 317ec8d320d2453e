package com.zalmefen.mudratvtv.ui.auth

import androidx.compose.runtime.Composable

@Composable
fun RegisterScreen(authViewModel: AuthViewModel, onRegisterSuccess: () -> Unit, onNavigateToLogin: () -> Unit) {
    AuthForm(authViewModel, "Create Account", listOf("Name", "Email", "Password"), "Register", "Already have an account? Sign in", onNavigateToLogin) {
        authViewModel.register(it[0], it[1], it[2], onRegisterSuccess)
    }
}
