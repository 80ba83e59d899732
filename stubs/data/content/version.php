{"android":{"version":"1.0","url":"http://localhost:18765/content/update.apk","content":"1. 修复已知问题\n2. 优化体验","is_need":"0"}}
